/*
 * Edits a recording file's name and comment, or creates a new one. An ACTION_INSERT intent selects
 * mode 1 (blank fields, the current time as entry date, no newFileBack button, a Next label); any
 * other action selects mode 2 (values from FilePrefs, newFileBack wired to DeleteClickListener, a
 * Save label). Saving and cancelling go through listener classes given this activity. A result
 * from an activity started here is passed back unchanged before this one finishes.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;

import java.util.Calendar;

public class NewFile extends ManagedErrorCaptureActivity {

	// Intent Variables ID's
	static int mode = 0;
	String infoText;
	
	// Variables
	Context context;
	int fileId;
	String fileName, comment;
	long entryTime;
	
	// Widget variables
	EditText fileNameField;
	EditText commentField;
	TextView entryDateView;
	
	// Helpers
	FilePrefs fileStore;
	com.Fenletia.Settings.RecordingPreferences settings;
	
	/**
	 * Created with the activity, so a new file's entry time is the moment the screen was built.
	 */
	final Calendar calendar = Calendar.getInstance();
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Whatever result code the started activity returned is passed on, with an empty Intent.
		setResult(resultCode, new Intent());
		this.finish();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_file);    

        // Setup references & objects
        context = this;
        
    	Intent i=getIntent();
    	
        if (Intent.ACTION_INSERT.equals(i.getAction())) {
			mode = 1; // New
		} else {
			mode = 2; // Edit
		}
        
        // TITLES
        if (mode==1){
	        this.setTitle("Create new file");
	        infoText="Enter file details then click Next.";
	    }
        
	    else {
	        this.setTitle("Edit file");
	        infoText="Update file details then click Save.";
	    }
        
        TextView tv = (TextView) this.findViewById(R.id.newFileInfo);
		tv.setText(infoText);
        
		//////////////////////////
		////// INPUT CONTROLS ///
		///////////// /////////
        
        // NAME
        fileNameField = (EditText) this.findViewById(R.id.fileName);
        
        // COMMENT
        commentField = (EditText) this.findViewById(R.id.comment);
        
        // DATE
        entryDateView = (TextView) this.findViewById(R.id.entryDate);
        
        
        // Get data
        
        fileStore=new FilePrefs(context);
        settings=new com.Fenletia.Settings.RecordingPreferences(context);

        if (mode==1){
        	entryTime= calendar.getTimeInMillis();
        	fileNameField.setText("");
        	commentField.setText("");
        } else {
        	fileId = fileStore.getId();
            fileName= fileStore.getFileName();
            comment=fileStore.getComment();
            entryTime=fileStore.getEntryDate();
            fileNameField.setText(fileName);
        	commentField.setText(comment);	
        }
        
        // Shown through the settings' date format, both for a new time and for a stored entry
        // date.
        entryDateView.setText(settings.formatDate(entryTime));
        
        /////////////////
        /// BUTTONS ///
        ///////////////
        
        Button cancel=(Button) this.findViewById(R.id.newFileBack);
    	        
        if (mode==1) {
            LinearLayout buttonLayout=(LinearLayout)findViewById(R.id.buttonLayout);
        	// A new file has nothing to delete, so the newFileBack button is taken out of the
        	// layout.
        	buttonLayout.removeView(cancel);

        } else {

            cancel.setOnClickListener(new DeleteClickListener(this));

        }
        
        /// NEXT // UPDATE
        Button next=(Button) this.findViewById(R.id.newFileNext);
        
        if (mode!=1) {
        	next.setText("Save");
        }
    		
        // The listener is also given the info TextView.
        next.setOnClickListener(new SaveClickListener(this,tv));
        
        // CANCEL
        cancel=(Button) this.findViewById(R.id.newFileCancel);
        
        	// The variable is reused for the separate newFileCancel button.
        	cancel.setOnClickListener(new CancelClickListener(this));

	}
   
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always reports RESULT_CANCELED before finishing.
			setResult(RESULT_CANCELED, new Intent());
			
			
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
   	}  
}
