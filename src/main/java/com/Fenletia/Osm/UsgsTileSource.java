/*
 * Requests 256-pixel JPEG tiles for zoom 3 to 17 from a WMS GetMap endpoint, with one request for
 * each tile's bounding box.
 */
package com.Fenletia.Osm;

import android.graphics.Point;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.util.Mercator;

final class UsgsTileSource extends OnlineTileSourceBase {
	public UsgsTileSource(String string, String imageExtension, final String[] baseUrl) {
        super(string, ResourceProxy.string.unknown, 3, 17, 256, imageExtension, baseUrl);
    }

    @Override
	public final String getTileURLString(MapTile mapTile) {
        // The tile's E6 bounds are divided by 1e6 into degrees and ordered west, south, east,
        // north for the EPSG:4326 BBOX. For example, a west edge of -2500000 becomes -2.5.
        BoundingBoxE6 bb = Mercator.getBoundingBoxFromPointInMapTile(new Point(mapTile.getX(), mapTile.getY()), mapTile.getZoomLevel());
        return "http://msrmaps.com/ogcmap6.ashx?version=1.1.1&request=GetMap&Layers=DRG&Styles=" +
        		"&SRS=EPSG:4326&BBOX=" + bb.getLonWestE6()/1e6 + "," + bb.getLatSouthE6()/1e6 + "," + bb.getLonEastE6()/1e6 + "," + bb.getLatNorthE6()/1e6 + 
        		"&width=256&height=256&format=image/jpeg&EXCEPTIONS=BLANK";
	}

	@Override
	public final String localizedName(ResourceProxy proxy) {
		return "USGS";
	}
}
