package com.Fenletia.Utils;

import android.content.Context;
import android.content.DialogInterface;

import com.Fenletia.Settings.RecordingPreferences;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.views.MapView;

final class MapStyleClickListener implements DialogInterface.OnClickListener {

    private final OnlineTileSourceBase[] tileSources;
    private final MapView mapView;
    private final Context context;

    MapStyleClickListener(final OnlineTileSourceBase[] paratileSources,
                                        final MapView paraMapView, final Context paraContext) {
        super();
        this.tileSources = paratileSources;
        this.mapView = paraMapView;
        this.context = paraContext;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                        final int whichButton) {
        // set selected provider
        final OnlineTileSourceBase tileSource = tileSources[whichButton];
        mapView.setTileSource(tileSource);

        RecordingPreferences prefs = new RecordingPreferences(context);
        prefs.setMapSource(tileSource);
        dialog.dismiss();
    }
}
