/*
 * Screen that shows and starts downloads of the global and UK taxon databases. onCreate records in
 * flags whether each database is downloaded and whether an update is available, starts a species
 * list check that reports to statusHandler, and wires each region's holder layout to its download
 * click listener. The status views, flags and progress counters are package fields, so the
 * handlers and listeners built with this activity can reach them. onStart and onStop report
 * activity start and stop to EasyTracker.
 */
package com.Fenletia.Nbn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.google.analytics.tracking.android.EasyTracker;

import uk.co.garbezo.rodis.R;

/**
 * Screen to manage the taxon databases (global and UK)
 */
public class ViewTaxonDatabaseDownloader extends ManagedErrorCaptureActivity
{

TextView globalStatusView;
TextView ukStatusView;
Context context;

boolean globalDownloaded;
boolean ukDownloaded;
/**
 * The downloading flags and progress counts start at false and 0, and nothing in onCreate changes
 * them.
 */
boolean globalDownloading = false;
boolean ukDownloading = false;
boolean globalUpdateAvailable = false;
boolean ukUpdateAvailable = false;

int globalProgress = 0;
int ukProgress = 0;

//Handler to show the Downloaded toast
Handler toastHandler = new DownloadedToastHandler(this);
/**
 * The region names are the GLOBAL and UK DataSource values as text.
 */
public static final String globalRegionName=DataSource.GLOBAL.toString();
public static final String ukRegionName = DataSource.UK.toString();

//Handler to process download status
Handler statusHandler = new DownloadStatusHandler(this);



/** Called when the activity is first created. */
@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	context = this;
    setContentView(R.layout.view_taxon_database_downloader);  
    
    // The views are looked up after setContentView, because findViewById searches the inflated
    // layout.
    globalStatusView = (TextView)this.findViewById(R.id.tvDownloadGlobalSpeciesListStatus);
    ukStatusView = (TextView)this.findViewById(R.id.tvDownloadUKSpeciesListStatus);
    
    //Check which of these are loaded already
    globalDownloaded = new GlobalTaxonSource(ViewTaxonDatabaseDownloader.this, (byte) 0).isDownloaded();
    ukDownloaded = new UkTaxonSource(ViewTaxonDatabaseDownloader.this, (byte) 0).isDownloaded();
    
    //Check if updates are available
	globalUpdateAvailable = new GlobalTaxonSource(ViewTaxonDatabaseDownloader.this, (byte) 0).isUpdateAvailable();
	ukUpdateAvailable = new UkTaxonSource(ViewTaxonDatabaseDownloader.this, (byte) 0).isUpdateAvailable();
	
	// The species list check reports to statusHandler, not toastHandler.
	TaxonDatabaseUpdater.checkSpeciesLists(this, statusHandler);
    
    LinearLayout globalBtn = (LinearLayout)findViewById(R.id.llDownloadGlobalSpeciesListHolder);
    globalBtn.setOnClickListener(new GlobalDownloadClickListener(this));
    
    LinearLayout ukBtn = (LinearLayout)findViewById(R.id.llDownloadUKSpeciesListHolder);
    ukBtn.setOnClickListener(new UkDownloadClickListener(this));
}

@Override
public void onStart()
{
    super.onStart();
    EasyTracker.getInstance().activityStart(this);
}

@Override
public void onStop()
{
    super.onStop();
    EasyTracker.getInstance().activityStop(this);
}

}
