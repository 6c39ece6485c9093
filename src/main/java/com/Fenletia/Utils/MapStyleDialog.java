/*
 * Shows a single-choice dialog of four map styles with the one saved in preferences preselected; a
 * tap on an item is handled by MapStyleClickListener.
 */
package com.Fenletia.Utils;

import android.app.AlertDialog;
import android.content.Context;

import com.Fenletia.Osm.MapTileSources;
import com.Fenletia.Settings.RecordingPreferences;

import org.apache.commons.lang3.ArrayUtils;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.views.MapView;

import uk.co.garbezo.rodis.R;

public final class MapStyleDialog {

    public static void showMapChooser(final Context context, final MapView mapView) {
        // Three parallel arrays: position i in each holds the same source, its stored name and its
        // label, so they must be edited together.
        final OnlineTileSourceBase[] tileSources = {MapTileSources.MAPNIK,
                                                    MapTileSources.msMapHybridSource,
                                                    MapTileSources.ukOsMap,
                                                    MapTileSources.usgsSource};
        final String[] entries = {"MAPNIK", "MS_MAP_HYBRID", "UKOSMAP", "USGS"};
        final String[] tileSourceNames = {"Open Street Map", "Bing Hybrid", "Bing OS", "USGS"};
        RecordingPreferences prefs = new RecordingPreferences(context);
        String mapSource = prefs.getMapSource().name();
        // The saved name is upper-cased before lookup, so a stored "Mapnik" matches index 0; an
        // unknown name gives -1, and no item starts checked.
        int currentTileSource = ArrayUtils.indexOf(entries, mapSource.toUpperCase());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Change Map View");
        builder.setIcon(R.drawable.ic_ab_change_map);
        builder.setSingleChoiceItems(tileSourceNames, currentTileSource,
                                     new MapStyleClickListener(tileSources,
                                             mapView, context));
        builder.show();
    }

}
