/*
 * On click, opens the GBRsearch screen and finishes the map screen, so going back does not return
 * to this map.
 */
package uk.co.garbezo.rodis;

import android.content.Intent;
import android.view.View;

final class MapSearchClickListener implements android.view.View.OnClickListener {

    final GBRmapView mapView;

    MapSearchClickListener(GBRmapView gBRmapView) {
        mapView = gBRmapView;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(mapView, GBRsearch.class);
        mapView.startActivity(intent);
        mapView.finish();
    }
}
