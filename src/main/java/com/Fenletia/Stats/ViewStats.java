/*
 * Shows a pie chart of a recording file's records split by taxon group, the first level of a
 * drill-down to GroupStats and then SubgroupStats. onCreate reads FileId from the intent extras,
 * opens the record and dictionary stores, styles the renderer and starts ViewStatsTask, which
 * appends slices and writes the summary into fileStat. onResume builds the chart over series and
 * renderer once and attaches the listeners; later resumes only refresh. Finished results survive
 * recreation through the saved state.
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

public class ViewStats extends ManagedErrorCaptureActivity {    
    
	private String dateFormat;
	CategorySeries series = new CategorySeries("");
	DefaultRenderer renderer = new DefaultRenderer();
	GraphicalView chart;
	// Null when the chart came whole from the saved state.
	ViewStatsTask task;
	RecordDatabase recordDatabase;
	FileRecord file;
	Context context;
	DictionaryDataSource taxonGroupDao;
	/**
	 * Set by the click listener to the tapped slice's group just before GroupStats is started.
	 */
	TaxonGroup group;
	/**
	 * Run length of the current group in ViewStatsTask. It is a double so the Double cast in
	 * onProgressUpdate accepts it.
	 */
	double count;
	long speciesCount;
	long recordCount;
	/**
	 * File summary written by ViewStatsTask, shown by refresh and passed on to GroupStats as the
	 * FileStat extra.
	 */
	String fileStat;
	private ImageView speciesGroupImage;
	// Slice colours, reused cyclically when there are more slices than colours
	static int[] chartColors = {-13408564, -2344686, -26368, -15690216, -6750055, -16737850, -2276233, -10049024, -4706770,
		-13540459, -6732647, -14505319, -5592559, -10079284, -1674496, -7665913, -10153881, -13462942, -11176794,
		-12894548, -4754654, -15280608, -4648061, -772706, -6530763, -5651437, -13994099, -10056420, -4283373,
		-15967966, -9161711};

	/**
	 * chart is null when this is called from onRestoreInstanceState, because onResume has not yet
	 * built it.
	 */
	final void refresh()
	{
		TextView tv = (TextView)findViewById(R.id.fileStat);
		tv.setText(fileStat);
		if (chart != null) {
	  	    chart.repaint();
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.view_stats);
		
	    context = this;

	    // Extras must be present; getInt returns 0 when FileId is absent.
	    int fileId = getIntent().getExtras().getInt("FileId");
	    recordDatabase = new RecordDatabase(context, false);
	    file = recordDatabase.getRecordingFile(fileId);

	    setTitle(file.name);
		        
        speciesGroupImage = (ImageView) this.findViewById(R.id.ivStatsSpeciesGroup);
        taxonGroupDao = new DictionaryDataSource(context);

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
	        task = new ViewStatsTask(this);
	        task.execute(new String[] { "" });
	    }
	}

	/**
	 * Called after onCreate and before onResume, so a restored series and renderer are the ones
	 * the chart is built on.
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
	  fileStat = savedState.getString("file_stat");
	  refresh();
	}

	@Override
	protected void onResume() {
	  super.onResume();
	  if (chart == null) {
	    LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
	    // The chart keeps these objects, so slices the task adds after this show on repaint.
	    chart = ChartFactory.getPieChartView(this, series, renderer);
	    renderer.setClickEnabled(true);
	    renderer.setSelectableBuffer(10);
	    chart.setOnClickListener(new ViewStatsClickListener(this));
	    chart.setOnLongClickListener(new ViewStatsLongClickListener(this));
	    layout.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	  } else {
	    refresh();
	  }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	  super.onSaveInstanceState(outState);
	  // complete is true with no task (state restored whole) or with a finished task; a running
	  // task leaves the saved series partial.
	  outState.putBoolean("complete", task == null || task.getStatus() == AsyncTask.Status.FINISHED);
	  outState.putSerializable("current_series", series);
	  outState.putSerializable("current_renderer", renderer);
	  outState.putString("date_format", dateFormat);
	  // file_stat is saved here because this screen computes fileStat rather than receiving it.
	  outState.putString("file_stat", fileStat);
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
