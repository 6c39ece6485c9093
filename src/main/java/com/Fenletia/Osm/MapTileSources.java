/*
 * Collects the app's extra online tile sources, registers them with the osmdroid factory when
 * constructed, and picks the active source from RecordingPreferences. The quadkey-addressed
 * sources build their tile URLs from the string that toQuadKey derives.
 */
package com.Fenletia.Osm;

import android.content.Context;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;

import com.Fenletia.Settings.RecordingPreferences;

public final class MapTileSources extends TileSourceFactory {
	public static final OnlineTileSourceBase ukOsMap =
    	new MultimapOsTileSource("UKOSMAP", ".png", new String[0]);
    
	public static final OnlineTileSourceBase usgsSource =
        new UsgsTileSource("USGS", ".jpg", new String[0]);
        
    public static final OnlineTileSourceBase msMapSource =
        new MsMapTileSource("MS_MAP", ".ortho.tiles.virtualearth.net/tiles/", "?g=45", "jpg", 'a', 19, ".png", new String[0]);
    
    public static final OnlineTileSourceBase msMapChinaSource =
        new MsMapTileSource("MS_MAP_CHINA", ".tiles.ditu.live.com/tiles/", "?g=1", "png", 'r', 18, ".png", new String[0]);
    
    public static final OnlineTileSourceBase msMapVirtualEarthSource =
        new MsMapTileSource("MS_MAP_VIRTUAL_EARTH", ".ortho.tiles.virtualearth.net/tiles/", "?g=45", "jpg", 'a', 19, ".jpg", new String[0]);
    
    public static final OnlineTileSourceBase msMapHybridSource =
        new MsMapTileSource("MS_MAP_HYBRID", ".ortho.tiles.virtualearth.net/tiles/", "?g=45", "jpg", 'h', 19, ".jpg", new String[0]);
    
	/**
	 * Gives the quadkey digit for each level: bit 0 comes from x and bit 1 from y.
	 */
	protected static final char[] quadKeyDigits = {'0', '1', '2', '3'};
	
	public MapTileSources() {
		addTileSource(ukOsMap);
		addTileSource(usgsSource);
	    addTileSource(msMapSource);
	    addTileSource(msMapChinaSource);
	    addTileSource(msMapVirtualEarthSource);
	    addTileSource(msMapHybridSource);
	}
	
	// Interleaves the bits of the tile x and y into a quadkey string of the given length.
	public static String toQuadKey(int levelOfDetail, int tileX, int tileY)
	{
		char[] quadKeyArray = new char[levelOfDetail];
		// The array fills from the last character backwards, lowest bits first. For level 2, x=3,
		// y=1, the first pass puts digit 1|2=3 at index 1, then x=1, y=0 puts 1 at index 0, giving
		// "13".
		for(int i = levelOfDetail - 1; i >= 0; i--)
		{
			int digit = (tileX % 2) | ((tileY % 2) << 1);
			quadKeyArray[i] = quadKeyDigits[digit];
			tileX >>= 1;
			tileY >>= 1;
		}
		return new String(quadKeyArray);
	}
	
	public static OnlineTileSourceBase getSelectedSource( Context context )
    {
        RecordingPreferences preferences = new RecordingPreferences(context);
        // Names are matched by reference against MAPNIK, HILLS and the hybrid source in that
        // order, and any name that does not match yields MAPNIK.
        String sourceName = preferences.getMapSource().name();
        
        return
            sourceName == MAPNIK.name() ?
                MAPNIK :
                sourceName == HILLS.name() ?
                    HILLS :
                    sourceName == msMapHybridSource.name() ?
                        msMapHybridSource :
                        MAPNIK;
    }

}
