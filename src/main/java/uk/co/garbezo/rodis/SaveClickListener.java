/*
 * Saves the recording file's name and comment from the NewFile form. An empty name keeps the form
 * open with a toast and a prompt that depends on NewFile.mode. Otherwise mode 1 inserts a new
 * record and any other mode updates the existing one, after which fileStore receives the id and
 * fields and the activity finishes with RESULT_OK.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

final class SaveClickListener implements View.OnClickListener
{
    final NewFile activity;
    private final TextView messageView;

	SaveClickListener(final NewFile activity, final TextView text)
	{
        this.activity = activity;
        this.messageView = text;
	}
	
	@Override
	public final void onClick(final View paramView)
	{
		// fileId is read from fileStore before the record is built; in insert mode the id returned
		// by the database replaces it.
		this.activity.fileId = this.activity.fileStore.getId();
		this.activity.fileName = this.activity.fileNameField.getText().toString();
		this.activity.comment = this.activity.commentField.getText().toString();
		
		// This is an exact empty-string check, so a name of only spaces is accepted.
		if (this.activity.fileName.equals(""))
		{
			Toast.makeText(this.activity.context, "File Name must be entered!",
					Toast.LENGTH_SHORT).show();
			if (NewFile.mode == 1)
			{
				this.messageView.setText("Enter File Name then click Next.");
			}
			else
			{
				this.messageView.setText("Enter File Name then click Save.");
			}
			this.activity.fileNameField.requestFocus();
		}
		else
		{
			final RecordDatabase database = new RecordDatabase(this.activity.context, false);
			// Starting at 0 means that, in mode 1, an insert returning 0 or less is treated as a
			// failure by the check below.
			Long newId = (long) 0;
			final FileRecord data = new FileRecord(this.activity.fileId, this.activity.fileName,
			                                 this.activity.comment, this.activity.entryTime, false);
			
			if (NewFile.mode == 1)
			{
				/* Add to database. */
				newId = database.insertRecordingFile(data);
				if(newId > 0)
				{
					// The returned long id is unboxed and then narrowed to int before being
					// stored.
					this.activity.fileStore.setId((int) (long) newId);
				}
			}
			else
			{
				/* Update database. */
				database.updateRecordingFile(data);
				this.activity.fileStore.setId(this.activity.fileId);
			}
			
			// Only a failed insert keeps the activity open with a dialog; updates always continue
			// to the save-and-finish branch.
			if (NewFile.mode == 1 && newId <= 0)
			{
				final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity.context);
				dialogBuilder.setCancelable(false);
				dialogBuilder.setTitle("New File Failed");
				dialogBuilder.setMessage("Failed to add new Recording File.  Please Try Again.");
				dialogBuilder.setNeutralButton("OK", null);
				dialogBuilder.show();
			}
			else 
			{
				this.activity.fileStore.setFileName(this.activity.fileName);
				this.activity.fileStore.setComment(this.activity.comment);
				this.activity.fileStore.setEntryDate(this.activity.entryTime);

				final Intent intent = new Intent();
				this.activity.setResult(Activity.RESULT_OK, intent);
				this.activity.finish();
			}
		}
	}
}
