/*
 * Handles the No button of the export share dialog by closing the export screen without sharing.
 */
package uk.co.garbezo.rodis;

import android.content.DialogInterface;

final class ShareDeclineListener implements DialogInterface.OnClickListener {
	final ExportTask task; 
	
	ShareDeclineListener(final ExportTask task) { 
		this.task = task;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog,	final int which) {
		task.export.finish();
	}
}
