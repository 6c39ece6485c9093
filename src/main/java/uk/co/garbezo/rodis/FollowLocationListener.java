/*
 * On every location update, recenters the map on the current location, but only while the map
 * view's followLocation flag is set.
 */
package uk.co.garbezo.rodis;

import com.Fenletia.Osm.LocationUpdateListener;

final class FollowLocationListener implements LocationUpdateListener {

    final GBRmapView mapView;

    FollowLocationListener(GBRmapView gBRmapView) {
        mapView = gBRmapView;
    }

    @Override
    public final void onLocationUpdated() {
        if(mapView.followLocation) {
            mapView.mapView.getController().setCenter(mapView.myLocationOverlay.getMyLocation());
        }
    }
}
