/*
 * Ends the map screen on click: in mode 2 it reports RESULT_OK to its caller, and otherwise it
 * first opens recordingSplitScreen with an insert action and request code 2.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class InsertClickListener implements android.view.View.OnClickListener {

    final GBRmapView mapView;

    InsertClickListener(GBRmapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final void onClick(View v) {
        if (mapView.mode == 2) {
            mapView.setResult(Activity.RESULT_OK);

        } else {
            Intent intent = new Intent(mapView, recordingSplitScreen.class);

            intent.setAction(Intent.ACTION_INSERT);

            mapView.startActivityForResult(intent, 2);
        }

        // Both branches finish this activity.
        mapView.finish();
    }
}
