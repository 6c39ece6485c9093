/*
 * Checks at launch that the record database and the custom taxon database can be opened. Each open
 * is tried separately and an SQLiteException sets its own flag. If either flag is set, the paths
 * of the sighting, convert and custom databases are worked out and ReconfigureTask is started;
 * otherwise the file list opens and this activity finishes.
 */
package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.Fenletia.Utils.StorageState;

import net.sqlcipher.database.SQLiteException;

public class LaunchApp extends ManagedErrorCaptureActivity {
	
	Context context;
	RecordDatabase database;
	RodisDatabase dataHelper;
	RecorderDatabase recorderDatabase;
	
    String sightingDatabasePath;
    String convertDatabasePath;
    
	com.Fenletia.Nbn.CustomDatabase customDatabase;
	com.Fenletia.Nbn.CustomTaxonReader customTaxonDatabase;
	com.Fenletia.Nbn.CustomTaxonDatabase customConvertDatabase;
    
    String customTaxonPath;
    String customConvertPath;
    
    boolean databaseError=false;
    boolean taxonError=false;

    /**
     * Shown when reconfiguration fails; its single OK button is handled by
     * ReconfigureFailedListener.
     */
    void showReconfigureFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Reconfiguration Failed");
        builder.setMessage("Reconfiguration of Data has failed.  Please try again.");
        builder.setNeutralButton("OK", new ReconfigureFailedListener(this));
        builder.show();
    }
	
    @Override 
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        context=this;
            

            //VERIFY DATABASE
            try {
    	        // Check database
    			database=new RecordDatabase(context, false);
    		} catch (SQLiteException e) {
    			databaseError=true;
    		}
            
    		// The finally block runs whether construction threw or not. customDatabase is still
    		// null only if the constructor threw.
    		try {
    			customDatabase=new com.Fenletia.Nbn.CustomDatabase(context);
    		} catch (SQLiteException e) {
    			taxonError=true;		
    		} finally {
    			if (customDatabase!=null) {
    				customDatabase.close();
    			}
    		}
            
            if (databaseError||taxonError) {
                // External storage is the base unless it is neither readable nor writable, in
                // which case the app's internal files folder is used.
                String recordingBase = Environment.getExternalStorageDirectory().getAbsolutePath();
                StorageState storageState=new StorageState();
                if (!storageState.isReadable()&&!storageState.isWritable()) {
                	recordingBase=context.getFilesDir().getAbsolutePath();
                }
                // For example base/RODIS/Data/SIGHTING_DATABASE.sqlite and
                // base/RODIS/Taxon/Rodis_Android_Custom.sqlite.
                String recordingFolder = recordingBase +  "/RODIS/Data";
                String taxonFolder = recordingBase +  "/RODIS/Taxon";
                sightingDatabasePath = recordingFolder + "/SIGHTING_DATABASE.sqlite";

                convertDatabasePath = recordingFolder + "/CONVERT_DATABASE.sqlite";
                customTaxonPath = taxonFolder + "/Rodis_Android_Custom.sqlite";

                customConvertPath = taxonFolder + "/Rodis_Convert_Custom.sqlite";
                
            	// The path fields are filled in above before the task is given this activity.
            	ReconfigureTask reconfigure = new ReconfigureTask(this);
            	reconfigure.execute();
            } else {
		        
            	// Both databases opened, so the file list takes over and this launcher is removed
            	// from the back stack.
            	startActivity(new Intent(this, FileList.class));
		        finish();
            }
			
          
    }

}
