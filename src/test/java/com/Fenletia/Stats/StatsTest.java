/*
 * Robolectric tests of the three statistics screens: ViewStats for a whole file, GroupStats for
 * one group and SubgroupStats for one subgroup, each opened with FileId, FileStat, GroupKey and
 * SubgroupKey extras. Setup installs the UK sample, records a five-record file and makes
 * AsyncTasks run inline, so each chart's series is filled once start has idled the main looper.
 * tap lays the chart out and touches one slice, and the tests read the next started activity to
 * see which screen, if any, that slice opens. Two tests replace the executor to check that slices
 * are added only on the main thread and that a rotation during the task still charts the new
 * screen.
 */
package com.Fenletia.Stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.Fenletia.Nbn.CustomDatabase;
import com.Fenletia.Nbn.DataSource;
import com.Fenletia.Nbn.GlobalTaxonSource;
import com.Fenletia.Nbn.SampleDictionary;
import com.Fenletia.Nbn.TaxonGroup;
import com.Fenletia.Nbn.TaxonPreferences;
import com.Fenletia.Nbn.UkTaxonSource;

import org.achartengine.model.CategorySeries;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import uk.co.garbezo.rodis.FileRecord;
import uk.co.garbezo.rodis.R;
import uk.co.garbezo.rodis.RecordDatabase;
import uk.co.garbezo.rodis.SightingRecord;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {

	Context context;
	/**
	 * Record store shared by newFile and the tests; fileId is the file the screens open, and one
	 * test replaces it with a second file.
	 */
	RecordDatabase records;
	int fileId;

	/** A file of 5 records: Blackbird twice and Song Thrush (thrushes), Blue Tit (tits), Roe Deer. */
	@Before
	public void recordAFile() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SampleDictionary.install(new UkTaxonSource(context, (byte) 0));
		// AsyncTasks run on the calling thread, so their background work ends inside execute;
		// tests that need other timing replace this executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		records = new RecordDatabase(context, false);
		fileId = newFile("Garden",
				"NBNSYS0000000001", "Turdus merula", "Blackbird", "G01",
				"NBNSYS0000000004", "Cyanistes caeruleus", "Blue Tit", "G01",
				"NBNSYS0000000008", "Capreolus capreolus", "Roe Deer", "G02",
				"NBNSYS0000000002", "Turdus philomelos", "Song Thrush", "G01",
				"NBNSYS0000000001", "Turdus merula", "Blackbird", "G01");
	}

	/** Records a file; each record is given as key, scientific name, common name, group key. */
	int newFile(String name, String... fields) {
		// The file row is inserted first to obtain its id, then the sighting rows go in within a
		// single open and close of the database.
		int id = records.insertRecordingFile(new FileRecord(0, name, "", 0, false)).intValue();
		records.openDatabase();
		// Fields are read four at a time; a count that is not a multiple of four would index past
		// the end and throw.
		for (int i = 0; i < fields.length; i += 4)
			records.insertRecord(new SightingRecord(id, fields[i], fields[i + 1], fields[i + 2], 0, null, null, 0, 0,
					null, null, null, null, null, fields[i + 3], null, 0));
		records.closeDatabase();
		return id;
	}

	<T extends Activity> ActivityController<T> start(Class<T> screen, String groupKey, String subgroupKey) {
		// The FileStat text is passed in and shown unchanged on every screen.
		Intent intent = new Intent(context, screen).putExtra("FileId", fileId).putExtra("FileStat", "5 Records;  4 Species.")
				.putExtra("GroupKey", groupKey).putExtra("SubgroupKey", subgroupKey);
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// Idling lets the task's posted results reach the screen before the controller is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void assertSlices(CategorySeries series, Object... labelsAndCounts) {
		// Arguments alternate a label and an Integer count; the series must have exactly that many
		// slices, in that order, with values equal to the counts.
		assertEquals(labelsAndCounts.length / 2, series.getItemCount());
		for (int i = 0; i < series.getItemCount(); i++) {
			assertEquals(labelsAndCounts[2 * i], series.getCategory(i));
			assertEquals(((Integer) labelsAndCounts[2 * i + 1]).doubleValue(), series.getValue(i), 0);
		}
	}

	/** Taps the pie, laid out 400 pixels square, at the angle in degrees clockwise from three o'clock. */
	static void tap(View chart, double degrees) {
		// A 400 by 400 layout centres the pie at 200, 200, and the touch lands 100 pixels from
		// there: at 330 degrees, x = 200 + 100 cos 330° ≈ 286.6 and y = 200 + 100 sin 330° = 150,
		// above and to the right of the centre, since screen y grows downward.
		chart.layout(0, 0, 400, 400);
		float x = (float) (200 + 100 * Math.cos(Math.toRadians(degrees)));
		float y = (float) (200 + 100 * Math.sin(Math.toRadians(degrees)));
		// A down and an up at the same point, 10 ms apart, make the tap, and the idle then runs
		// whatever the click posted.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fileStatisticsChartRecordsPerGroupAndASliceOpensTheGroup() {
		ViewStats stats = start(ViewStats.class, null, null).get();
		assertEquals("Garden", stats.getTitle().toString());
		assertEquals("5 Records;  4 Species.", text(stats, R.id.fileStat));
		// Four bird records and one mammal give two slices.
		assertSlices(stats.series, "Birds", 4, "Mammals", 1);

		// 330 degrees falls in the Mammals slice, which opens GroupStats for G02 and passes on the
		// file's extras.
		tap(stats.chart, 330);
		Intent group = shadowOf(stats).getNextStartedActivity();
		assertEquals(GroupStats.class.getName(), group.getComponent().getClassName());
		assertEquals(fileId, group.getIntExtra("FileId", 0));
		assertEquals("5 Records;  4 Species.", group.getStringExtra("FileStat"));
		assertEquals("G02", group.getStringExtra("GroupKey"));
	}

	@Test
	public void groupStatisticsChartSubgroupsAndASliceOpensTheSubgroup() {
		GroupStats stats = start(GroupStats.class, "G01", null).get();
		assertEquals("Birds", text(stats, R.id.groupStat1));
		// Four bird records over three species: Blackbird twice, Song Thrush and Blue Tit.
		assertEquals("4 Records;  3 Species.", text(stats, R.id.groupStat2));
		assertNotNull(((ImageView) stats.findViewById(R.id.ivStatsSpeciesGroup)).getDrawable());
		assertSlices(stats.series, "Thrushes and chats", 3, "Tits", 1);

		// 300 degrees falls in the Tits slice, which opens SubgroupStats for G01S02.
		tap(stats.chart, 300);
		Intent subgroup = shadowOf(stats).getNextStartedActivity();
		assertEquals(SubgroupStats.class.getName(), subgroup.getComponent().getClassName());
		assertEquals("G01", subgroup.getStringExtra("GroupKey"));
		assertEquals("G01S02", subgroup.getStringExtra("SubgroupKey"));
	}

	@Test
	public void groupWithoutSubgroupsIsChartedPerSpeciesAndItsSlicesOpenNothing() throws Exception {
		SampleDictionary.install(new GlobalTaxonSource(context, (byte) 0));
		// With the dictionary set to CUSTOM, the group C001 is saved into the custom database and
		// a second file is recorded against it.
		new TaxonPreferences(context).setDictionaryType(DataSource.CUSTOM);
		new CustomDatabase(context).saveGroup(new TaxonGroup("C001", "Garden visitors"));
		fileId = newFile("Pond",
				"CUSTOM0000000002", "Turdus viscivorus", "Mistle Thrush", "C001",
				"CUSTOM0000000001", "Noctua pronuba", "", "C001",
				"CUSTOM0000000002", "Turdus viscivorus", "Mistle Thrush", "C001");

		GroupStats stats = start(GroupStats.class, "C001", null).get();
		assertEquals("3 Records;  2 Species.", text(stats, R.id.groupStat2));
		// C001 has no subgroups, so slices are per species: the record with an empty common name
		// is labelled by its scientific name, and the chart is not clickable.
		assertSlices(stats.series, "Noctua pronuba", 1, "Mistle Thrush", 2);
		assertFalse(stats.clickable);
		tap(stats.chart, 300);
		// Tapping a slice therefore starts nothing.
		assertNull(shadowOf(stats).getNextStartedActivity());
	}

	@Test
	public void subgroupStatisticsChartTheSpeciesOfTheSubgroup() {
		SubgroupStats stats = start(SubgroupStats.class, "G01", "G01S01").get();
		// The file line keeps the whole file's FileStat, while the group lines describe G01S01
		// only: Blackbird twice and Song Thrush.
		assertEquals("5 Records;  4 Species.", text(stats, R.id.fileStat));
		assertEquals("Thrushes and chats", text(stats, R.id.groupStat1));
		assertEquals("3 Records;  2 Species.", text(stats, R.id.groupStat2));
		assertSlices(stats.series, "Blackbird", 2, "Song Thrush", 1);
	}

	@Test
	public void theChartIsOnlyChangedOnTheMainThread() {
		ActivityController<GroupStats> controller = Robolectric.buildActivity(GroupStats.class, new Intent(context, GroupStats.class)
				.putExtra("FileId", fileId).putExtra("FileStat", "").putExtra("GroupKey", "G01"));
		int[] slicesAddedInTheBackground = { -1 };
		// Each task runs on its own thread and is waited for before the slice count is read; 0
		// there shows the background part added no slice.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			Thread worker = new Thread(task);
			worker.start();
			try { worker.join(); } catch (InterruptedException e) { }
			slicesAddedInTheBackground[0] = controller.get().series.getItemCount();
		});
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		// The slices appear only after the main looper is idled.
		assertEquals(0, slicesAddedInTheBackground[0]);
		assertSlices(controller.get().series, "Thrushes and chats", 3, "Tits", 1);
	}

	@Test
	public void aRotationBeforeTheTaskEndsChartsTheRecreatedScreen() {
		List<Runnable> waiting = new ArrayList<>();
		// Tasks are held without running, so the screen can be recreated while they are pending.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		ActivityController<GroupStats> controller = start(GroupStats.class, "G01", null);
		GroupStats stats = controller.recreate().get();
		// The held tasks run after the recreate, from a copy in case running them adds to the
		// list, and their results must reach the new screen.
		new ArrayList<>(waiting).forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4 Records;  3 Species.", text(stats, R.id.groupStat2));
		assertSlices(stats.series, "Thrushes and chats", 3, "Tits", 1);
	}

	@Test
	public void chartIsKeptOverARotation() {
		// After a recreate, the new screen must show the same chart and its slices must still
		// respond to taps, with 100 degrees opening G01.
		ActivityController<ViewStats> controller = start(ViewStats.class, null, null);
		ViewStats stats = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("5 Records;  4 Species.", text(stats, R.id.fileStat));
		assertSlices(stats.series, "Birds", 4, "Mammals", 1);

		tap(stats.chart, 100);
		assertEquals("G01", shadowOf(stats).getNextStartedActivity().getStringExtra("GroupKey"));
	}
}
