/*
 * Checks the recorded-audio screens under Robolectric. The first test lays out a record's media
 * folder, then follows AudioList from its listing, to ViewMediaPlayer on a tap, to AudioRecorder
 * with the next clip name, and to deleting a clip through its long-press action mode. The second
 * runs ViewMediaPlayer through lifecycle changes with a strict shadow player, and with a clip that
 * fails to open.
 */
package uk.co.garbezo.rodis.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Window;
import android.widget.ListView;

import com.android.internal.view.menu.MenuBuilder;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import uk.co.garbezo.rodis.AudioList;
import uk.co.garbezo.rodis.AudioRecorder;
import uk.co.garbezo.rodis.FileStorage;
import uk.co.garbezo.rodis.MediaPrefs;
import uk.co.garbezo.rodis.R;
import uk.co.garbezo.rodis.ViewMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioListTest {

	@Test
	public void listsTheRecordsClipsPlaysATappedOneRecordsTheNextAndDeletes() throws Exception {
		MediaPrefs prefs = new MediaPrefs(RuntimeEnvironment.getApplication());
		prefs.setFileId(3);
		prefs.setRecordId(7);
		prefs.setEntryMode(2);
		// The folder <media path>/3/7 must match the file and record ids just stored, because that
		// is where AudioList is expected to look.
		File folder = new File(new FileStorage(RuntimeEnvironment.getApplication()).getMediaPath() + "/3/7");
		folder.mkdirs();
		File clip = new File(folder, "AUDIO1.3gp");
		clip.createNewFile();
		new File(folder, "IMAGE1.jpg").createNewFile();
		AudioList list = Robolectric.buildActivity(AudioList.class).setup().get();
		ListView view = (ListView) list.findViewById(R.id.lvAudioList);
		// The image in the same folder is not counted: only the .3gp clip is listed.
		assertEquals(1, view.getAdapter().getCount());

		view.performItemClick(null, 0, 0);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(ViewMediaPlayer.class.getName(), play.getComponent().getClassName());
		assertEquals(clip.getPath(), play.getStringExtra("audioFileName"));
		// ShadowMediaPlayer needs media info for a source before it can open it. This gives the
		// clip a 4000 ms duration and no preparation delay, and the player then reports that
		// duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
		ViewMediaPlayer player = Robolectric.buildActivity(ViewMediaPlayer.class, play).setup().get();
		assertTrue(player.isPlaying());
		assertEquals(4000, player.getDuration());

		MenuBuilder menu = new MenuBuilder(list);
		list.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		assertEquals(AudioRecorder.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// With AUDIO1.3gp already present, starting the recorder is expected to leave AUDIO2.3gp
		// as the next clip name in MediaPrefs.
		assertEquals("AUDIO2.3gp", prefs.getMediaFile());

		view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
		MenuRecordedAudio audio = list;
		assertEquals("Delete", audio.actionMode.getMenu().getItem(1).getTitle());
		// Delete only opens a confirmation dialog. The file goes once the dialog's positive button
		// is clicked and the main looper has run.
		new RecordedAudioActionCallback(audio).onActionItemClicked(audio.actionMode, audio.actionMode.getMenu().getItem(1));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(clip.exists());
		assertEquals(0, view.getAdapter().getCount());
	}

	@Test
	public void thePlayerOutlivesAPauseAndAClipThatDidNotOpenLeavesQuietly() {
		// a call in a state the player does not allow fails the test
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/clips/AUDIO1.3gp"), new ShadowMediaPlayer.MediaInfo(4000, 0));
		ActivityController<ViewMediaPlayer> played = Robolectric.buildActivity(ViewMediaPlayer.class,
				new Intent().putExtra("audioFileName", "/clips/AUDIO1.3gp")).setup();
		// After a full leave-and-return cycle, the player is expected to be stopped yet still able
		// to start again.
		played.pause().stop().restart().resume();
		assertFalse(played.get().isPlaying());
		played.get().start();
		assertTrue(played.get().isPlaying());
		played.pause().stop().destroy();

		// Opening this clip throws IOException. The screen must still go through setup and its
		// whole teardown without an exception.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/clips/AUDIO2.3gp"), new IOException("unreadable"));
		Robolectric.buildActivity(ViewMediaPlayer.class, new Intent().putExtra("audioFileName", "/clips/AUDIO2.3gp"))
				.setup().pause().stop().destroy();
	}
}
