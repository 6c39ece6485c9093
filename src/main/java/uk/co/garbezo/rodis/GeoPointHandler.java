/*
 * Takes a point from the message bundle under the key GeoPoint, formats it as a coordinate string,
 * stores it and shows it in the status text.
 */
package uk.co.garbezo.rodis;

import android.os.Handler;
import android.os.Message;

import com.Fenletia.coords.CoordinateFormatter;
import org.osmdroid.util.GeoPoint;

final class GeoPointHandler extends Handler {

    final GBRmapView mapView;

    GeoPointHandler(GBRmapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        GeoPoint point = (GeoPoint)message.getData().getParcelable("GeoPoint");
        // If formatting throws, this text is what gets stored and shown.
        String newCoord = "Failed to get coordinate";
        CoordinateFormatter formatter = new CoordinateFormatter(mapView.context);

        try {
            // E6 values are micro-degrees, so 51500000 becomes 51.5.
            newCoord = formatter.format(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mode 2 saves the location through locationHolder; every other mode writes it as the
        // recording grid reference instead.
        if (mapView.mode == 2) {
            mapView.locationInfo = new LocationInfo(newCoord, point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
            mapView.locationHolder.saveLocation(mapView.locationInfo);

        } else {
            mapView.recordingPrefs.setGridReference(newCoord, point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
        }

        mapView.statusText.setText(newCoord);
    }
}
