/*
 * Screen for choosing a map area and downloading its tiles. A flag in the recording preferences
 * marks whether a download is running. showDownloadingNotification clears it and posts ongoing
 * notification 1. The completion and failure callbacks cancel that notification, post a result as
 * notification 2, set the flag again and post a status. Status and progress reach the widgets as
 * handler messages, and the flag decides whether the download button is enabled.
 */
package uk.co.garbezo.rodis;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Fenletia.Osm.OsmView;
import com.Fenletia.Settings.RecordingPreferences;
import com.Fenletia.Utils.MapButtonListener;
import com.actionbarsherlock.app.SherlockActivity;
import com.gpsgridreference.OfflineMapTilePackager.TilePackager;
import com.gpsgridreference.OfflineMapTilePackager.TilePackagerListener;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.util.BoundingBoxE6;

public class ViewTileDownloader extends SherlockActivity implements TilePackagerListener
{
	NotificationManager notificationManager;
	OsmView mapView;
	ProgressDialog progressDialog;
	Handler messageHandler = new TileDownloadHandler(this);
	Handler progressHandler = new DownloadProgressHandler(this);

	TextView statusText;
	int tileCount;
	Button downloadButton;

	TilePackager packager;
	RecordingPreferences settings;
	double eastLon, westLon, northLat, southLat;
	
	/**
	 * Sends the status text through the handler, along with a flag to enable the download button
	 * again once no download runs.
	 */
	void postStatus(String message)
	{
		Bundle messageBundle = new Bundle();
		messageBundle.putString("message", message);
		// The flag is read when the message is built, so callers must update it first. Both
		// callbacks below set it free and then post, so the button comes back on.
		messageBundle.putBoolean("isEnableDownloadButton", settings.isMapDownloadFree());

		Message msg = new Message();
		msg.setData(messageBundle);
		messageHandler.sendMessage(msg);
	}

	private void showNotification(String title, String contentText)
	{
		int icon = R.drawable.icon;
		CharSequence tickerText = title;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();
		CharSequence contentTitle = title;
		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);

		// Result notifications share id 2, so each replaces the previous one. Because id 2 differs
		// from the ongoing download's id 1, cancelling one leaves the other.
		int resultNotificationId = 2;
		notificationManager.notify(resultNotificationId, notification);
	}

	// Shows the ongoing download notification and marks a download as running
	static void showDownloadingNotification(ViewTileDownloader downloader, String contentText)
	{
		long when = System.currentTimeMillis();

		Notification notification = new Notification(R.drawable.icon, "Downloading...", when);
		// FLAG_ONGOING_EVENT keeps the notification from being swiped away while the download
		// runs; cancel(1) in the callbacks below removes it.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		PendingIntent contentIntent = PendingIntent.getActivity(downloader.getApplicationContext(), 0, new Intent(), 0);
		notification.setLatestEventInfo(downloader, "Downloading", contentText, contentIntent);

		downloader.notificationManager.notify(1, notification);
		// Once cleared here, the flag stays false until a download completes or fails. While it is
		// false, a newly opened screen starts with the button disabled.
		downloader.settings.setMapDownloadFree(false);
	}

	@Override
	public final void onDownloadFailed() 
	{
		notificationManager.cancel(1);
		showNotification("Download failed", "Failed to download maps, please try again.");
		settings.setMapDownloadFree(true);
		postStatus("Pan and zoom map to download area");
	}

	@Override
	public final void onDownloadComplete(int tileCount)
	{
		notificationManager.cancel(1);
		showNotification("Download successful", tileCount + " tiles downloaded");
		settings.setMapDownloadFree(true);
		postStatus("Pan and zoom map to download area");
	}

	@Override
	public final void onDownloadProgress(int totalTiles, int downloadedTiles)
	{
		// Counts go out as "total" and "progress" ints: for 120 of 400 tiles, the bundle holds
		// total 400 and progress 120.
		Bundle messageBundle = new Bundle();
		messageBundle.putInt("total", totalTiles);
		messageBundle.putInt("progress", downloadedTiles);

		Message msg = new Message();
		msg.setData(messageBundle);
		progressHandler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		setContentView(R.layout.view_tile_downloader);

		settings = new RecordingPreferences(this);
		mapView = (OsmView) findViewById(R.id.mapView);
		downloadButton = (Button) findViewById(R.id.btnTileDownloader);

		ITileSource ts = new RecordingPreferences(getApplicationContext()).getMapSource();
		mapView.setTileSource(ts);

		mapView.setMultiTouchControls(true);
		mapView.setBuiltInZoomControls(true);

		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			BoundingBoxE6 boundingBox = b.getParcelable("boundingBox");
			// The zoom is posted with a 500 ms delay instead of running here, because in onCreate
			// the map view has not been laid out yet.
			mapView.postDelayed(new ZoomToBoundsRunnable(this, boundingBox), 500);
		}

		ImageButton recenterButton = (ImageButton) findViewById(R.id.btnGpsOsmMapMode);
		recenterButton.setOnClickListener(new MapButtonListener(ViewTileDownloader.this, mapView));

		progressDialog = new ProgressDialog(ViewTileDownloader.this);
		progressDialog.setCancelable(false);
		// With setCancelable(false), the dialog can only be closed from code, not with the back
		// key.
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("Loading");

		statusText = (TextView) findViewById(R.id.tvTileDownloaderCount);

		// The flag lives in preferences, so a download started from an earlier instance of this
		// screen still blocks this one.
		if(! settings.isMapDownloadFree())
		{
			statusText.setText("Please wait until previous download finish.");
			downloadButton.setEnabled(false);
		}

		mapView.setMapListener(new MapScrollZoomListener(this));

		downloadButton.setOnClickListener(new DownloadClickListener(this));
	}
}
