/*
 * Exports a recording file's records as CSV text. onCreate reads the file id from the intent,
 * looks up the file's name, stores the id in the session and starts an ExportTask with that name.
 * buildCsv turns a RecordList into the text and needs settings, which onCreate sets, to format
 * dates.
 */
package uk.co.garbezo.rodis;

import android.app.AlertDialog;
import android.os.Bundle;

import com.Fenletia.Settings.RecordingPreferences;
import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.google.analytics.tracking.android.EasyTracker;

public class ViewExport extends ManagedErrorCaptureActivity
{
	public static String EXTRA_FILE_ID = "0";
	int fileId;
	FileStorage fileWriter;
	public RecordingPreferences settings;
	private String fileName;
	public AlertDialog dialog;
	
	/**
	 * A text field in double quotes, each double quote in it doubled: say "hi" becomes
	 * "say ""hi""".
	 */
	private static String quoted(String text)
	{
		return "\"" + String.valueOf(text).replace("\"", "\"\"") + "\"";
	}

	/**
	 * The output is a header line naming 13 columns, then one line per record with 13 quoted
	 * fields in the same order, each line ending in "\n"; an empty list gives only the header.
	 * Text fields go through quoted, so a null one becomes "null". Id, date, latitude and
	 * longitude are wrapped in quotes as they are.
	 */
	public final String buildCsv(RecordList recordList)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Record id, Scientific name, Common name, Sighting date, Location name, Grid reference, Latitude, Longitude, SexStage, Abundance, Recorder, Record type, Comments");
		sb.append("\n");
		
		for(int i=0; i < recordList.size(); i++)
		{
			sb.append("\"" + recordList.get(i).id + "\"");
    		sb.append(",");
    		
    		sb.append(quoted(recordList.get(i).scientificName));
    		sb.append(",");
    		
    		sb.append(quoted(recordList.get(i).commonName));
    		sb.append(",");
    		
    		sb.append("\"" + settings.formatDate(recordList.get(i).date) + "\"");
    		sb.append(",");
    		
    		sb.append(quoted(recordList.get(i).locationName));
    		sb.append(",");
    		
    		sb.append(quoted(recordList.get(i).gridReference));
    		sb.append(",");
    		
    		sb.append("\"" + recordList.get(i).latitude + "\"");
    		sb.append(",");
    		
    		sb.append("\"" + recordList.get(i).longitude + "\"");
    		sb.append(",");
    		
    		sb.append(quoted(recordList.get(i).sexStage));
    		sb.append(",");
    		
    		sb.append(quoted(recordList.get(i).abundance));
    		sb.append(",");
    		
    		sb.append(quoted(recordList.get(i).recorder));
    		sb.append(",");
    		
    		sb.append(quoted(recordList.get(i).recordType));
    		sb.append(",");
    		
    		sb.append(quoted(recordList.get(i).comments));
    		
    		sb.append("\n");
		}
		return sb.toString();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_export);
		settings = new RecordingPreferences(ViewExport.this);

		fileId = getIntent().getExtras().getInt(EXTRA_FILE_ID);
		RecordDatabase database = new RecordDatabase(this, false);
		// Slashes and backslashes become "-" so the name stays one path segment: "Walk 3/4"
		// becomes "Walk 3-4".
		fileName = database.getRecordingFile(fileId).name.replace("/", "-").replace("\\", "-");

		fileWriter = new FileStorage(this);
		new SessionStore(this).setFileId(fileId);
		
		new ExportTask(ViewExport.this, ViewExport.this, fileName).execute("");
		
	}
	
	@Override
    public void onStart() {
        super.onStart();
        // Analytics tracking starts here and stops in onStop, following the activity's visible
        // lifetime.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
	
}
