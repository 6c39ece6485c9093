/*
 * Shows a pie chart of one taxon group's records in a recording file, with one slice per subgroup,
 * or one per taxon when the group has no subgroups. onCreate reads FileId, FileStat and GroupKey
 * from the intent extras, fills the header and marker image, styles the shared renderer and starts
 * a GroupStatsTask, which appends slices and sets groupStat and clickable. onResume builds the
 * chart over series and renderer once and attaches the listeners; later resumes only refresh.
 * Finished results, clickable included, survive recreation through the saved state, so the records
 * are not counted again.
 */
package com.Fenletia.Stats;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Fenletia.Nbn.TaxonGroup;
import com.Fenletia.Nbn.TaxonGroupImageView;
import com.Fenletia.Nbn.DictionaryDataSource;
import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.google.analytics.tracking.android.EasyTracker;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

import uk.co.garbezo.rodis.R;
import uk.co.garbezo.rodis.FileRecord;
import uk.co.garbezo.rodis.RecordDatabase;

public class GroupStats extends ManagedErrorCaptureActivity {

	private String dateFormat;
	/**
	 * Series and renderer grow in step: slice n of series takes its colour from series renderer n,
	 * and GroupStatsTask appends one of each per published entry.
	 */
	CategorySeries series = new CategorySeries("");
	DefaultRenderer renderer = new DefaultRenderer();
	GraphicalView chart;
	// Null when the chart came whole from the saved state.
	GroupStatsTask task;
	RecordDatabase recordDatabase;
	FileRecord file;
	Context context;
	DictionaryDataSource taxonGroupDao;
	/**
	 * Run length of the current taxon in GroupStatsTask. It is a double because onProgressUpdate
	 * casts each published count to Double, and a boxed long would fail that cast.
	 */
	double count;
	long speciesCount;
	long recordCount;
	String fileStat;
	String groupStat;
	private String groupName;
	TaxonGroup group;
	private ImageView speciesGroupImage;
	/**
	 * Stays true when slices are subgroups. GroupStatsTask sets it false when the group has no
	 * subgroups, because slices then name taxa, and the click listener ignores taps while it is
	 * false.
	 */
	boolean clickable = true;
	// Slice colours, reused cyclically when there are more slices than colours
	static int[] chartColors = {-13408564, -2344686, -26368, -15690216, -6750055, -16737850, -2276233, -10049024, -4706770,
			-13540459, -6732647, -14505319, -5592559, -10079284, -1674496, -7665913, -10153881, -13462942, -11176794,
			-12894548, -4754654, -15280608, -4648061, -772706, -6530763, -5651437, -13994099, -10056420, -4283373,
			-15967966, -9161711};
	    
	/**
	 * Called after the task ends, after a restore and on each later resume. chart is null until
	 * onResume first builds it, which is the case when onRestoreInstanceState calls this.
	 */
	final void refresh() {
		TextView tv2 = (TextView) findViewById(R.id.groupStat2);
		tv2.setText(groupStat);
		if (chart != null) {
			chart.repaint();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.view_stats);
		 
		 context = this;
		 
		 // getExtras() must not be null; a missing FileId reads as 0.
		 int fileId = getIntent().getExtras().getInt("FileId");
		 
		 recordDatabase = new RecordDatabase(context, false);
		 file = recordDatabase.getRecordingFile(fileId);
		 
		 fileStat = getIntent().getExtras().getString("FileStat");
		 
		 TextView tv1 = (TextView) findViewById(R.id.fileStat);
		 tv1.setText(fileStat);
		 
		 taxonGroupDao = new DictionaryDataSource(context);
		 // The group must exist in the dictionary, since its name is read on the next line.
		 group = taxonGroupDao.getGroup(getIntent().getExtras().getString("GroupKey"));
		 groupName = group.groupName;
		 TextView tv2 = (TextView) findViewById(R.id.groupStat1);
		 tv2.setText(groupName);
		 
		 setTitle(file.name);
		 
		 speciesGroupImage = (ImageView) this.findViewById(R.id.ivStatsSpeciesGroup);
		 speciesGroupImage.setImageDrawable(TaxonGroupImageView.createMarkerDrawable(context, group.groupName));
		 
		    renderer.setApplyBackgroundColor(true);
		    renderer.setBackgroundColor(Color.parseColor("#e8e8e8"));
		    renderer.c();
			renderer.k();
			renderer.i();
			renderer.q();
			renderer.n();
			renderer.setMargins(new int[] { 0, 0, 0, 0 });
			renderer.w();
			renderer.F();
		 
		 // The task runs on a fresh start, and again when the state was saved before it finished.
		 // Otherwise the saved series, renderer and summary are used, so entries are not added twice.
		 if (savedInstanceState == null || !savedInstanceState.getBoolean("complete")) {
			task = new GroupStatsTask(this);
			task.execute(new String[] { "" });
		 }
	}

	/**
	 * Runs after onCreate and before onResume, so the restored series and renderer replace the new
	 * ones before onResume binds the chart to them.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		// A state saved before the task finished is partial: it is left, and the task started in
		// onCreate fills this screen.
		if (!savedState.getBoolean("complete")) return;
		series = (CategorySeries) savedState.getSerializable("current_series");
		renderer = (DefaultRenderer) savedState.getSerializable("current_renderer");
		dateFormat = savedState.getString("date_format");
		groupStat = savedState.getString("group_stat");
		clickable = savedState.getBoolean("clickable");
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (chart == null) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
			// The chart holds these series and renderer objects, so slices the task adds later
			// appear on the next repaint without rebuilding the view.
			chart = ChartFactory.getPieChartView(this, series, renderer);
			renderer.setClickEnabled(true);
			renderer.setSelectableBuffer(10);
			chart.setOnClickListener(new GroupStatsClickListener(this));
			chart.setOnLongClickListener(new GroupStatsLongClickListener(this));
			layout.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			refresh();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// complete is true when no task was started, because the state was restored whole, or when
		// the task has finished; otherwise the saved series is partial.
		outState.putBoolean("complete", task == null || task.getStatus() == AsyncTask.Status.FINISHED);
		outState.putSerializable("current_series", series);
		outState.putSerializable("current_renderer", renderer);
		outState.putString("date_format", dateFormat);
		outState.putString("group_stat", groupStat);
		outState.putBoolean("clickable", clickable);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A task still running reports to no destroyed screen; a recreated screen runs its own.
		if (task != null) {
			task.cancel(false);
			task.progressDialog.dismiss();
		}
	}

	@Override
	public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	}
}
