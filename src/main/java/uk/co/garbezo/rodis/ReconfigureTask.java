/*
 * Moves stored recording data and custom taxon data into newly created databases while a
 * horizontal progress dialog shows a percentage. onPreExecute runs on the UI thread and reads
 * every item from the old stores into lists, choosing the data by the app's databaseError and
 * taxonError flags, and sums their sizes into totalCount. doInBackground inserts each item into
 * the new databases and publishes progress. onPostExecute then swaps the database files when the
 * count matches, or otherwise deletes the new files and shows a failure dialog. The lists and
 * totalCount must be filled before the background step runs, and the same two flags steer all
 * three steps.
 */
package uk.co.garbezo.rodis;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.Fenletia.Nbn.CustomTaxonDatabase;
import com.Fenletia.Nbn.CustomTaxonReader;
import com.Fenletia.Nbn.Subgroup;
import com.Fenletia.Nbn.SubgroupList;
import com.Fenletia.Nbn.SynonymList;
import com.Fenletia.Nbn.SynonymRecord;
import com.Fenletia.Nbn.TaxonGroup;
import com.Fenletia.Nbn.TaxonGroupList;
import com.Fenletia.Nbn.TaxonList;
import com.Fenletia.Nbn.TaxonRecord;

import java.io.File;
import java.util.Iterator;

/**
 * Task for reconfiguring database.
 */
final class ReconfigureTask extends AsyncTask <Object, Integer, Object> {
 
        /** Parent activity. */
        final LaunchApp app;
        
        /** Progress dialog to display task progress. */
        ProgressDialog progressDialog; 
        
        /** Progess increments as task progresses. */
        private int progress;
        
        /** Last displayed progress. */
        private int lastProgress;
        
        /** Total data count to process. */
        private long totalCount;
        
        /** Data processed so far. */
        private long processedCount;
        
        /** Recording data files. */
        private RodisFileList dataFiles;
        
        /** Recording data items. */
        private RecordList dataItems;
        
        /** Custom taxon groups. */
        private TaxonGroupList customGroups;

        /** Custom taxon subgroups. */
        private SubgroupList customSubgroups;
        
        /** Custom taxa. */
        private TaxonList customTaxa;

        /** Custom taxon synonyms. */
        private SynonymList customSynonyms;
        
        /**
         * Constructor.
         * @param launchApp parent activity
         */
        ReconfigureTask(final LaunchApp launchApp) {
                super();
                this.app = launchApp;
        }
        
        /**
         * Runs on a background thread after onPreExecute. Each list is only read inside the same
         * flag check that filled it there. The result is processedCount boxed as a Long, which
         * onPostExecute compares with totalCount.
         */
        @Override
        protected Object doInBackground(final Object... unused) {
                
                this.progress = 0;
                // Publishing 0 first makes the dialog start empty before any insert finishes.
                this.publishProgress(this.progress); 
                // One counter runs through both the recording phase and the taxon phase, so
                // progress keeps climbing against the single combined total.
                this.processedCount = 0;
                
                /* Transfer recording data. */
                if(this.app.databaseError == true) {
                        
                        /* Open database. */
                        this.app.recorderDatabase = new RecorderDatabase(this.app.context);
                        // The new database stays open for all inserts of this branch and is closed
                        // at its end.
                        this.app.recorderDatabase.open();
                        
                        if(!dataFiles.isEmpty()) {
                                
                                final Iterator <FileRecord> iterator = this.dataFiles.iterator();
                                
                                while(iterator.hasNext()) {
                                        this.app.recorderDatabase.insertFile(iterator.next());
                                        // Every inserted item is counted, and the final count
                                        // decides in onPostExecute whether the files are swapped.
                                        this.processedCount++;
                                        
                                        // Multiplying by 100 before the float division keeps the
                                        // fraction until the int cast. For example, 3 of 8 items
                                        // gives 300 / 8.0 = 37.5, which becomes 37.
                                        this.progress = (int) (((this.processedCount * 100) / ((float) this.totalCount)));
                                        // lastProgress is only set in onProgressUpdate on the UI
                                        // thread. This check therefore skips repeats of a value
                                        // the dialog already shows, so updates are not published
                                        // for every item once items outnumber 100.
                                        if(this.progress != this.lastProgress) {
                                                this.publishProgress(this.progress);
                                        }
                                }
                        }
                      
                        if(!dataItems.isEmpty()) {
                                
                                final Iterator <SightingRecord> iterator = this.dataItems.iterator();
                                
                                while(iterator.hasNext()) {
                                        this.app.recorderDatabase.insertRecord(iterator.next());
                                        this.processedCount++;
                                        
                                        // Uses the same percentage formula as above, continuing
                                        // from the count reached by the file inserts.
                                        this.progress = (int) (((this.processedCount * 100) / ((float) this.totalCount)));
                                        if(this.progress != this.lastProgress) {
                                                this.publishProgress(this.progress);
                                        }
                                }
                        }

                        
                        /* Close database back-end. */
                        this.app.recorderDatabase.close();
                }
                
                /* Transfer custom taxon details. */
                if(this.app.taxonError == true) {
                        
                        // Custom taxon data goes into its own database, which is written group,
                        // subgroup, taxon and synonym in that order.
                        this.app.customConvertDatabase = new CustomTaxonDatabase(this.app.context);
                        
                        /* Create database directory. */
                        this.app.customConvertDatabase.openDatabase();
                
                        if(!customGroups.isEmpty()) {
                                
                                final Iterator <TaxonGroup> iterator = this.customGroups.iterator();
                                
                                while(iterator.hasNext()) {
                                        this.app.customConvertDatabase.insertGroup(iterator.next());
                                        this.processedCount++;
                                        
                                        // Uses the same shared counter and formula, so the taxon
                                        // phase picks up from wherever the recording phase
                                        // stopped.
                                        this.progress = (int) (((this.processedCount * 100) / ((float) this.totalCount)));
                                        if(this.progress != this.lastProgress) {
                                                this.publishProgress(this.progress);
                                        }
                                }
                        }
                      
                        if(!customSubgroups.isEmpty()) {
                                
                                final Iterator <Subgroup> iterator = this.customSubgroups.iterator();
                                
                                while(iterator.hasNext()) {
                                        this.app.customConvertDatabase.insertSubgroup(iterator.next());
                                        this.processedCount++;
                                        
                                        this.progress = (int) (((this.processedCount * 100) / ((float) this.totalCount)));
                                        if(this.progress != this.lastProgress) {
                                                this.publishProgress(this.progress);
                                        }
                                }
                        }

                        // Uses the same insert-count-publish pattern as the other lists.
                        if(!this.customTaxa.isEmpty()) {
                                
                                final Iterator <TaxonRecord> iterator = this.customTaxa.iterator();
                                
                                while(iterator.hasNext()) {
                                        this.app.customConvertDatabase.insertTaxon(iterator.next());
                                        this.processedCount++;
                                        
                                        this.progress = (int) (((this.processedCount * 100) / ((float) this.totalCount)));
                                        if(this.progress != this.lastProgress) {
                                                this.publishProgress(this.progress);
                                        }
                                }
                        }
                        
                        if(!this.customSynonyms.isEmpty()) {
                                
                                final Iterator <SynonymRecord> iterator = this.customSynonyms.iterator();
                                
                                while(iterator.hasNext()) {
                                        this.app.customConvertDatabase.insertSynonym(iterator.next());
                                        this.processedCount++;
                                        
                                        this.progress = (int) (((this.processedCount * 100) / ((float) this.totalCount)));
                                        if(this.progress != this.lastProgress) {
                                                this.publishProgress(this.progress);
                                        }
                                }
                        }
                        
                        /* Close database back-end. */
                        this.app.customConvertDatabase.close(); 
                }
                
                /* Return results. */ 
                return this.processedCount;
        }
        
        /**
         * Runs on the UI thread with the value from doInBackground. The Long cast depends on that
         * method returning the boxed long processedCount.
         */
        @Override
        protected void onPostExecute(final Object successCount) {
                
                /* Close progress dialog. */
                this.progressDialog.dismiss();
                
                // The data counts as fully transferred only when the number inserted equals the
                // total summed in onPreExecute. For example, 5 files plus 12 items plus 0 taxon
                // entries gives a total of 17, which needs 17 inserts.
                if(((Long) successCount).longValue() == this.totalCount) {   
                        
                        /* Remove old .db file and rename new. */
                        if(this.app.databaseError == true) {
                                // The old file is deleted before renameTo, so the target name is
                                // free; File.renameTo onto an existing file behaves differently
                                // across platforms.
                                new File(this.app.sightingDatabasePath).delete();  
                                new File(this.app.convertDatabasePath).renameTo(new File(this.app.sightingDatabasePath));
                        }
                        
                      /* Remove old .db file and rename new. */
                      if(this.app.taxonError == true) {
                          // Swaps the custom taxon files the same way, with delete first and then
                          // rename.
                          new File(this.app.customTaxonPath).delete();  
                          new File(this.app.customConvertPath).renameTo(new File(this.app.customTaxonPath));
                      }
                        
                        /* All data transferred successfully, open the file list. */
                        this.app.startActivity(new Intent(this.app, FileList.class));
                        // Finishing removes this activity from the back stack once the file list
                        // has been started.
                        this.app.finish();
                } else {
                        
                        /* Remove the new .db file as something went wrong. */
                        if(this.app.databaseError == true) {
                                // On a mismatch only the converted file is removed, and the file
                                // at sightingDatabasePath is left as it was.
                                new File(this.app.convertDatabasePath).delete();
                        }
                        
                        /* Remove the temp db file as something went wrong. */
                        if(this.app.taxonError == true) {
                                new File(this.app.customConvertPath).delete();
                        }
                        
                        /* Something went wrong, display error. */
                        this.app.showReconfigureFailedDialog();
                }
        }
        
        @Override 
        protected void onPreExecute() {
                
                /* Create new progress dialog. */
                this.progressDialog = new ProgressDialog(this.app.context);
                // The dialog cannot be cancelled, so the user cannot leave it while the transfer
                // runs.
                this.progressDialog.setCancelable(false);
                this.progressDialog.setTitle("Reconfiguring Data...");
                // Horizontal style shows a bar whose default maximum of 100 matches the
                // percentages computed in doInBackground.
                this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                this.progressDialog.show();

                // The total is rebuilt from zero on each run before the two optional sources add
                // to it.
                this.totalCount = 0;
                
                /* Get the recording data. */
                if(this.app.databaseError == true) {
                        
                        /* Get DB implementation. */
                        this.app.dataHelper = new RodisDatabase(this.app.context);
                        
                        /* Get Recordings and Record Items from DB. */
                        this.dataFiles = this.app.dataHelper.getRecordingFiles();
                        // These reads happen here on the UI thread, so all old recording data is
                        // held in memory before any insert starts.
                        this.dataItems = this.app.dataHelper.getRecordings();
                        
                        /* Update count. */
                        this.totalCount += this.dataFiles.size() + this.dataItems.size();
                }
                
                /* Get the custom taxon data. */
                if(this.app.taxonError == true) {
                        
                        // Custom taxon data is read through a separate reader, not the database
                        // that receives the inserts.
                        this.app.customTaxonDatabase = new CustomTaxonReader(this.app.context);
                
                        this.customGroups = this.app.customTaxonDatabase.getGroups();
                        this.customSubgroups = this.app.customTaxonDatabase.getSubgroups();
                        this.customTaxa = this.app.customTaxonDatabase.getTaxa();
                        // All four lists are read before the reader is closed just below, ahead of
                        // the new database being opened in the background.
                        this.customSynonyms = this.app.customTaxonDatabase.getSynonyms();
                        /* Update count. */
                        this.totalCount += this.customGroups.size() + this.customSubgroups.size() + this.customTaxa.size() + this.customSynonyms.size();
                        
                        /* Close. */
                        this.app.customTaxonDatabase.close();
                }
        }
        
        @Override
        protected void onProgressUpdate(final Integer... values) {
                // values[0] is the percentage from doInBackground, from 0 up to 100 when every
                // item is inserted.
                this.progressDialog.setProgress(values[0]);
                // Keeps the displayed value so doInBackground can skip publishing the same
                // percentage again.
                this.lastProgress = values[0];
        }
}
