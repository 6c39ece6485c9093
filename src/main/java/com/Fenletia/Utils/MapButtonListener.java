/*
 * Button click handler that opens the map style chooser for the map view and context it was built
 * with; the clicked view is not used.
 */
package com.Fenletia.Utils;

import android.content.Context;
import android.view.View;

import org.osmdroid.views.MapView;

public final class MapButtonListener implements View.OnClickListener {

    private Context context;
    private MapView mapView;

    public MapButtonListener(final Context context, final MapView mapView) {
      this.context = context;
      this.mapView = mapView;
    }

    @Override
    public final void onClick(final View button) {
      MapStyleDialog.showMapChooser(context, mapView);
    }
}
