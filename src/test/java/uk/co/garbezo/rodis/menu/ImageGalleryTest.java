/*
 * Tests ImageGallery with a shadow MediaStore whose scanFile returns the file's own uri. Each test
 * stores ids and an entry mode through mediaFolder and builds the gallery on the folder that call
 * makes. The tests cover viewing, sharing and deleting a listed photo, taking a first photo for a
 * new record, and eviction in the bitmap cache.
 */
package uk.co.garbezo.rodis.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Gallery;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaStore;

import uk.co.garbezo.rodis.FileStorage;
import uk.co.garbezo.rodis.ImageGallery;
import uk.co.garbezo.rodis.MediaPrefs;
import uk.co.garbezo.rodis.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageGalleryTest.ShadowScanningMediaStore.class)
public class ImageGalleryTest {

	/**
	 * The host's part: at this target a camera intent's file is scanned by the device's media store,
	 * which this host lacks; here the scan keeps the file's own uri.
	 */
	@Implements(MediaStore.class)
	public static class ShadowScanningMediaStore extends ShadowMediaStore {
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			return Uri.fromFile(file);
		}
	}

	/**
	 * Stores the ids and mode in MediaPrefs and creates the folder the gallery is expected to use:
	 * the temp path when mode is 1, otherwise <media path>/<fileId>/<recordId>.
	 */
	private File mediaFolder(long fileId, long recordId, int mode) {
		MediaPrefs prefs = new MediaPrefs(RuntimeEnvironment.getApplication());
		prefs.setFileId(fileId);
		prefs.setRecordId(recordId);
		prefs.setEntryMode(mode);
		FileStorage storage = new FileStorage(RuntimeEnvironment.getApplication());
		File folder = new File(mode == 1 ? storage.getTempPath() : storage.getMediaPath() + "/" + fileId + "/" + recordId);
		folder.mkdirs();
		return folder;
	}

	@Test
	public void listsTheRecordsPhotosAndViewsSharesOrDeletesTheTappedOne() throws Exception {
		File folder = mediaFolder(3, 7, 2);
		new File(folder, "IMAGE1.jpg").createNewFile();
		new File(folder, "IMAGE2.jpg").createNewFile();
		new File(folder, "AUDIO1.3gp").createNewFile();
		ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class).setup().get();
		Gallery view = (Gallery) gallery.findViewById(R.id.image_gallery);
		assertEquals(2, view.getAdapter().getCount());

		// A tap opens the action mode with View, Share and Delete at items 0 to 2. Position 0 is
		// expected to be IMAGE2.jpg, the later-numbered image.
		view.performItemClick(null, 0, 0);
		ActionMode mode = ((MenuRecordedImages) gallery).actionMode;
		Menu menu = mode.getMenu();
		assertEquals("View", menu.getItem(0).getTitle());
		ImageActionModeCallback callback = new ImageActionModeCallback(gallery);
		callback.onActionItemClicked(mode, menu.getItem(0));
		Intent viewer = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(new File(folder, "IMAGE2.jpg").getPath(), viewer.getData().getPath());

		callback.onActionItemClicked(mode, menu.getItem(1));
		// Share starts a chooser; the ACTION_SEND intent carrying the image's uri rides in the
		// chooser's EXTRA_INTENT.
		Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(new File(folder, "IMAGE2.jpg").getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		callback.onActionItemClicked(mode, menu.getItem(2));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Only after the dialog's positive button and a run of the main looper must IMAGE2.jpg be
		// gone, IMAGE1.jpg survive, and the count drop to 1.
		ShadowLooper.idleMainLooper();
		assertFalse(new File(folder, "IMAGE2.jpg").exists());
		assertTrue(new File(folder, "IMAGE1.jpg").exists());
		assertEquals(1, view.getAdapter().getCount());

		gallery.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
	}

	@Test
	public void anEmptyGalleryOfANewRecordStartsTheCameraAndShowsItsPhoto() throws Exception {
		// Mode 1 with record id 0 uses the temp folder, which is empty here. An empty gallery is
		// expected to start the camera at once.
		File temp = mediaFolder(3, 0, 1);
		ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class).setup().get();
		Intent camera = shadowOf(gallery).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(temp, photo.getParentFile());

		// No camera runs here, so the photo is created at the path the camera was told to write,
		// and its result is then delivered by hand.
		photo.createNewFile();
		shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, ((Gallery) gallery.findViewById(R.id.image_gallery)).getAdapter().getCount());
	}

	@Test
	public void theBitmapCacheHoldsAsManyBytesAsItIsGiven() {
		mediaFolder(3, 7, 2);
		ImageGallery gallery = Robolectric.buildActivity(ImageGallery.class).setup().get();
		// The expected cache size in bytes is one eighth of the memory class in megabytes; for a
		// memory class of 16, that is 16 * 1048576 / 8 = 2097152.
		int cacheSize = 1024 * 1024 * ((ActivityManager) gallery.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 8;
		// An ARGB_8888 pixel takes 4 bytes, so each square fills about 60% of the cache: for
		// 2097152 the side is 560 and a bitmap takes 1254400 bytes. Two cannot fit, so adding b
		// must evict a.
		int side = (int) Math.sqrt(cacheSize * 0.6 / 4);
		gallery.putBitmap("a", Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888));
		gallery.putBitmap("b", Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888));
		assertNull(gallery.getBitmap("a"));
		assertNotNull(gallery.getBitmap("b"));
	}
}
