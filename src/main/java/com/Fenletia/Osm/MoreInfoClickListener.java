/*
 * Opens the recording edit screen for the sighting shown in the info window when its more-info
 * button is pressed, handing the record id over through RecordingPrefs.
 */
package com.Fenletia.Osm;

import android.content.Intent;
import android.view.View;

import org.osmdroid.views.MapView;

import uk.co.garbezo.rodis.RecordingPrefs;
import uk.co.garbezo.rodis.SightingRecord;
import uk.co.garbezo.rodis.recordingSplitScreen;

final class MoreInfoClickListener implements View.OnClickListener {
    final RecordingInfoWindow infoWindow;
    private final MapView mapView;

    MoreInfoClickListener( RecordingInfoWindow recordinginfowindow, MapView mapview ) {
       super();
       this.infoWindow = recordinginfowindow;
       this.mapView = mapview;
    }

    @Override
    public final void onClick(View view) {
        // The record is read at click time, so it belongs to the item from the most recent onOpen.
        SightingRecord sighting = this.infoWindow.item.getRecord();
        // A window whose item has no record does nothing when pressed.
        if ( sighting != null ) {
            // The record id goes into preferences first because the intent carries only the
            // "ACTION_EDIT" action and no extras.
            new RecordingPrefs( this.mapView.getContext() ).setId( sighting.id );
            Intent intent = new Intent( this.mapView.getContext(), recordingSplitScreen.class);
            intent.setAction( "ACTION_EDIT" );
            this.mapView.getContext().startActivity( intent );
        }
    }
}
