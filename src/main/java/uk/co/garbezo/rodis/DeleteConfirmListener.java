/*
 * On OK, deletes the NewFile activity's current recording file through RecordDatabase, using a
 * FileRecord built from the activity's id, name, comment and entry time. It then finishes that
 * activity with RESULT_OK.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final DeleteClickListener parent;

	DeleteConfirmListener(final DeleteClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog,
	                          final int whichButton)
	{
		new RecordDatabase(this.parent.activity.context, false)
			.deleteRecordingFile(new FileRecord(
		    this.parent.activity.fileId,
			this.parent.activity.fileName,
		    this.parent.activity.comment,
		    this.parent.activity.entryTime,
		    false));

		final Intent intent = new Intent();
		this.parent.activity.setResult(Activity.RESULT_OK, intent);
		this.parent.activity.finish();
	}
}
