/*
 * Single-choice handler for the map chooser: it applies the tapped tile source to the map, saves
 * it as the preferred source and closes the dialog.
 */
package com.Fenletia.Utils;

import android.content.Context;
import android.content.DialogInterface;

import com.Fenletia.Settings.RecordingPreferences;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.views.MapView;

final class MapStyleClickListener implements DialogInterface.OnClickListener {

    /**
     * Must be in the same order as the labels shown, since the tapped position indexes it
     * directly.
     */
    private final OnlineTileSourceBase[] tileSources;
    private final MapView mapView;
    private final Context context;

    MapStyleClickListener(final OnlineTileSourceBase[] tileSources,
                                        final MapView mapView, final Context context) {
        super();
        this.tileSources = tileSources;
        this.mapView = mapView;
        this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                        final int whichButton) {
        // set selected provider
        final OnlineTileSourceBase tileSource = tileSources[whichButton];
        mapView.setTileSource(tileSource);

        RecordingPreferences prefs = new RecordingPreferences(context);
        prefs.setMapSource(tileSource);
        // A single-choice list does not close on its own, so the dialog is dismissed here.
        dialog.dismiss();
    }
}
