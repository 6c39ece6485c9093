package uk.co.garbezo.rodis;

import com.Fenletia.Osm.LocationUpdateListener;

/**
 * Recentres the map on each location fix, but only while followLocation is set.
 */
final class MyLocationCenterListener2 implements LocationUpdateListener {

    final GBRmapView mapView;

    MyLocationCenterListener2(GBRmapView gBRmapView) {
        mapView = gBRmapView;
    }

    @Override
    public final void onLocationUpdated() {
        // When following is off, the map stays wherever the user left it.
        if(mapView.followLocation) {
            mapView.mapView.getController().setCenter(mapView.myLocationOverlay.getMyLocation());
        }
    }
}
