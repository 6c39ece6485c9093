/*
 * Supplies quadkey-addressed road tiles for zoom 1 to 16, with the host chosen by zoom level.
 */
package com.Fenletia.Osm;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

final class MultimapOsTileSource extends OnlineTileSourceBase {
	public MultimapOsTileSource(String string, String imageExtension, final String[] baseUrl) {
        super(string, ResourceProxy.string.unknown, 1, 16, 256, imageExtension, baseUrl);
    }

    @Override
    public final String getTileURLString(MapTile mapTile) {
        String quadKey = MapTileSources.toQuadKey(mapTile.getZoomLevel(), mapTile.getX(), mapTile.getY());
        int length = quadKey.length();
        if (length > 12)
        	quadKey = quadKey.substring(0, 6) + quadKey.substring(6, 12) + quadKey.substring(12);
        else if (length > 6)
        	quadKey = quadKey.substring(0, 6) + quadKey.substring(6);
        // Zoom below 14 uses the t2 host, zoom 14 uses t1, and zoom 15 or more uses t0.
        String host = mapTile.getZoomLevel() < 6 ? "http://ecn.t2.tiles.virtualearth.net/tiles/" : (mapTile.getZoomLevel() < 14 ? "http://ecn.t2.tiles.virtualearth.net/tiles/" : (mapTile.getZoomLevel() < 15 ? "http://ecn.t1.tiles.virtualearth.net/tiles/" : "http://ecn.t0.tiles.virtualearth.net/tiles/"));
        // The quadkey follows an "r" prefix; e.g. zoom 2, x 3, y 1 ends in "r13.png" followed by
        // the fixed query.
        return host + "r" + quadKey + ".png?g=863&productSet=mmOS";
    }

	@Override
	public final String localizedName(ResourceProxy proxy) {
		return "multimap_uk_os_map";
	}
}
