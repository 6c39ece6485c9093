package uk.co.garbezo.rodis;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class ShareClickListener implements DialogInterface.OnClickListener {
	final ExportTask task; 
	private final File file; 
	
	ShareClickListener(final ExportTask task, final File file) { 
		this.task = task;
		this.file = file; 
	}
	
	@Override
	public final void onClick(final DialogInterface dialog,	final int which) {
		
		Intent theIntent = new Intent(Intent.ACTION_SEND);
		// Sends the zip as a file Uri with type application/zip through a chooser. The export screen
		// finishes right after starting it.
		theIntent.setType("application/zip");
		theIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		
		task.export.startActivity(Intent.createChooser(theIntent,"Share Records"));
		task.export.finish();
	}
}
