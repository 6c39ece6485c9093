// Stand-in for the offline map tile packager's listener: told of a tile download's progress and
// of how it ended.
package com.gpsgridreference.OfflineMapTilePackager;

public interface TilePackagerListener {

	void onDownloadFailed();

	void onDownloadComplete(int tileCount);

	void onDownloadProgress(int totalTiles, int downloadedTiles);
}
