/*
 * Builds tile URLs for quadkey-addressed tile servers from a host suffix, a query string, a server
 * letter and a rotating server number.
 */
package com.Fenletia.Osm;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

public final class MsMapTileSource extends OnlineTileSourceBase {
    protected String urlHost = ".ortho.tiles.virtualearth.net/tiles/";
    protected String urlQuery = "?g=45";
    protected int counter = 0;
    protected int serverCount = 4;
    protected char server;
    protected String extension;

    public MsMapTileSource(String string, String url, String query, String tileType, char server,
                                    final int levelOfZoomMaximum, String imageFileNameEnding,
                                    final String[] baseUrl) {
        // Zoom runs from 1 up to the given maximum, with 256-pixel tiles.
        super(string, ResourceProxy.string.unknown, 1, levelOfZoomMaximum, 256, imageFileNameEnding, baseUrl);
        this.urlHost = url;
        this.urlQuery = query;
        this.server = server;
        this.extension = tileType;
    }

    @Override
    public final String getTileURLString(MapTile mapTile) {
        String quadKey = MapTileSources.toQuadKey(mapTile.getZoomLevel(), mapTile.getX(), mapTile.getY());
        // Cycles through four numbered servers, incrementing before use, so the URLs use 1, 2, 3,
        // then 0. For example, server 'a' at zoom 2, x 3, y 1 gives "a1" + urlHost + "a13.jpg" +
        // urlQuery.
        counter = (counter + 1) % serverCount;
        return "http://" + server + counter
                + urlHost + server + quadKey + "." + extension + urlQuery;
    }

	@Override
	public final String localizedName(ResourceProxy proxy) {
		return "ms_map";
	}
}
