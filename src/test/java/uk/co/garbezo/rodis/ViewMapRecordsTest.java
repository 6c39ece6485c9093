/*
 * Tests the screen that maps a file's records, and the small map in an expanded row of the
 * recorded list. A seeded file, Pond, holds a blackbird and a toad and is made current. The first
 * test waits for the record overlay, then checks the markers chosen by group and a view that fits
 * both points. It then taps the markers to fill the info bubble and follows the bubble's more-info
 * button to the edit form. Taps are computed from the map projection after a draw, so the
 * projection follows the latest move.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Nbn.UkTaxonSource;
import com.Fenletia.Settings.RecordingPreferences;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.garbezo.rodis.overlay.RecordingOverlayItem;

@RunWith(RobolectricTestRunner.class)
public class ViewMapRecordsTest {

	final Context context = RuntimeEnvironment.getApplication();

	/** Taps the map at the given record's marker, as a finger would. */
	static void tap(ViewMapRecords screen, RecordingOverlayItem item) {
		// Drawn once, as the screen would be, so that the map's projection follows the last move.
		screen.mapView.draw(new Canvas(Bitmap.createBitmap(screen.mapView.getWidth(), screen.mapView.getHeight(), Bitmap.Config.ARGB_8888)));
		// Converts the marker's point to map pixels, then subtracts the shown rectangle's corner
		// to get view coordinates. For example, pixel (1000, 800) with the corner at (900, 700)
		// gives a tap at (100, 95) after the 5-pixel upward shift.
		MapView.Projection projection = screen.mapView.getProjection();
		Point marker = projection.toMapPixels(item.getPoint(), null);
		Rect shown = projection.getIntrinsicScreenRect();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, marker.x - shown.left, marker.y - shown.top - 5, 0);
		// Calls onSingleTapConfirmed directly, bypassing the gesture detector.
		screen.recordOverlay.onSingleTapConfirmed(event, screen.mapView);
	}

	/** A file "Pond" (beside an empty "Heath") with a blackbird, then a toad; it becomes the current file. */
	int pondWithTwoRecords() throws Exception {
		SampleDictionary.install(new UkTaxonSource(context, (byte) 0));
		RecordDatabase database = new RecordDatabase(context, true);
		database.insertRecordingFile(new FileRecord(0, "Heath", "", 100L, false));
		int fileId = database.insertRecordingFile(new FileRecord(0, "Pond", "north", 200L, false)).intValue();
		ProgressCallback saved = new ProgressCallback() {
			public void onProgress(long rowId) {}
			public void onFinished() {}
		};
		// The blackbird is saved first; record listings put the toad first, which the indices used
		// below depend on.
		database.saveRecord(new SightingRecord(fileId, "NBNSYS0000000001", "Turdus merula", "Blackbird", 1000L, "Pond", "SU1234",
				51.5, -1.2, "Adult", "1", "Me", "Seen", "", "G01", null, 10L), saved);
		database.saveRecord(new SightingRecord(fileId, "NBNSYS0000000011", "Bufo bufo", "Common Toad", 2000L, "Pond", "SU1234",
				51.45, -1.3, "Adult", "1", "Me", "Seen", "", "G03", null, 20L), saved);
		// Pond becomes current, which the list test needs because it opens the recorded list
		// without a file id.
		new FilePrefs(context).setId(fileId);
		return fileId;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recordsAreMarkedAndFittedAndTheBubbleOpensTheTappedRecord() throws Exception {
		int fileId = pondWithTwoRecords();
		RecordDatabase database = new RecordDatabase(context, true);
		// The toad (newest) has a photo and a sound in its record's folder.
		String toadId = database.loadRecordsOrdered(context, "").get(0).id;
		// The record's media folder is named by file id, then record id.
		File media = new File(new FileStorage(context).getMediaDirectory(), fileId + "/" + toadId);
		media.mkdirs();
		// A PNG and an empty .3gp file give the toad both a photo and a sound.
		BitmapFactory.decodeResource(context.getResources(), R.drawable.icon)
				.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(media, "a.png")));
		new File(media, "call.3gp").createNewFile();

		Intent intent = new Intent(context, ViewMapRecords.class).putExtra("FileId", fileId);
		// Only create runs first, so the data connection is off before start and resume could
		// begin fetching tiles.
		ActivityController<ViewMapRecords> controller = Robolectric.buildActivity(ViewMapRecords.class, intent).create();
		final ViewMapRecords screen = controller.get();
		screen.mapView.setUseDataConnection(false);
		controller.start().resume().visible();
		// Waits up to about 5 seconds for the overlay, which is added once the records have loaded
		// off the main thread.
		for (int i = 0; i < 500 && !screen.mapView.getOverlays().contains(screen.recordOverlay); i++) {
			Thread.sleep(10);
			idle();
		}
		// One more idle runs anything posted along with the overlay.
		idle();

		assertEquals("Pond", screen.getTitle().toString());
		assertEquals(2, screen.recordOverlay.size());
		RecordingOverlayItem toad = (RecordingOverlayItem) screen.recordOverlay.getItem(0);
		RecordingOverlayItem blackbird = (RecordingOverlayItem) screen.recordOverlay.getItem(1);
		// Markers are compared pixel by pixel with the group icons: the amphibian icon for the
		// toad and the bird icon for the blackbird.
		assertTrue(((BitmapDrawable) toad.getMarker(0)).getBitmap()
				.sameAs(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_amphibian)));
		assertTrue(((BitmapDrawable) blackbird.getMarker(0)).getBitmap()
				.sameAs(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_bird)));
		BoundingBoxE6 shown = screen.mapView.getBoundingBox();
		// Both points inside the visible box shows the map was fitted to the records.
		assertTrue(shown.contains(toad.getPoint()) && shown.contains(blackbird.getPoint()));

		tap(screen, toad);
		// The bubble is the grandparent of its title view inside the map view; the later taps
		// reuse this same view.
		View bubble = (View) screen.mapView.findViewById(R.id.bubble_title).getParent().getParent();
		assertEquals("Common Toad (Bufo bufo)", ((TextView) bubble.findViewById(R.id.bubble_title)).getText().toString());
		// The description is the record's date, formatted by the preferences.
		assertEquals(new RecordingPreferences(context).formatDate(2000L), ((TextView) bubble.findViewById(R.id.bubble_description)).getText().toString());
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.ivRecordedListItemPhoto).getVisibility());
		// Both icons show because the toad's folder holds a.png and call.3gp.
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.ivRecordedListItemAudio).getVisibility());

		tap(screen, blackbird);
		assertEquals("Blackbird (Turdus merula)", ((TextView) bubble.findViewById(R.id.bubble_title)).getText().toString());
		// The blackbird has no media folder, so its photo icon is gone.
		assertEquals(View.GONE, bubble.findViewById(R.id.ivRecordedListItemPhoto).getVisibility());
		bubble.findViewById(R.id.bubble_moreinfo).performClick();
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(recordingSplitScreen.class.getName(), edit.getComponent().getClassName());
		// The action is the literal string "ACTION_EDIT", not Intent.ACTION_EDIT.
		assertEquals("ACTION_EDIT", edit.getAction());
		final recordingSplitScreen form = Robolectric.buildActivity(recordingSplitScreen.class, edit).setup().get();
		for (int i = 0; i < 500 && form.sightingRecord == null; i++) {
			Thread.sleep(10);
			idle();
		}
		// The form loads the tapped record by its id, off the main thread, hence the wait above.
		assertEquals(blackbird.getRecord().id, form.sightingRecord.id);
		assertEquals("Turdus merula", form.scientificNameText.getText().toString());
	}

	@Test
	public void expandedRowOfTheRecordedListCentresItsMapOnTheRecord() throws Exception {
		pondWithTwoRecords();
		RecordedData list = Robolectric.buildActivity(RecordedData.class).setup().get();
		// Waits until both rows are laid out.
		for (int i = 0; i < 500 && list.listView.getChildCount() < 2; i++) {
			Thread.sleep(10);
			idle();
		}
		// Row 1 is the blackbird, since the list also puts the toad first.
		list.listView.getChildAt(1).findViewById(R.id.ivRecordedListItemShowMore).performClick();
		idle();
		RecordedItemHolder blackbird = (RecordedItemHolder) list.listView.getChildAt(1).getTag();
		assertEquals(View.VISIBLE, blackbird.hiddenItem.getVisibility());
		// 150 ms of looper time lets work posted for the row's map run before its centre is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
		// E6 values are degrees times a million: 51.5 becomes 51500000 and -1.2 becomes -1200000,
		// checked within 10.
		assertEquals(51500000, blackbird.osmView.getMapCenter().getLatitudeE6(), 10);
		assertEquals(-1200000, blackbird.osmView.getMapCenter().getLongitudeE6(), 10);
	}
}
