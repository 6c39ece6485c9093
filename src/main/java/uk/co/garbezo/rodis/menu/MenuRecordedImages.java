package uk.co.garbezo.rodis.menu;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.Fenletia.Utils.ManagedErrorCaptureActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import uk.co.garbezo.rodis.FileStorage;
import uk.co.garbezo.rodis.FileType;
import uk.co.garbezo.rodis.MediaPrefs;
import uk.co.garbezo.rodis.R;

/**
 * Image screen for one survey and sample, whose ids and entry mode come from MediaPrefs.
 */
public class MenuRecordedImages extends ManagedErrorCaptureActivity 
{
	public int selectedIndex;
	
	// action modes
	ActionMode actionMode;
	
	// identify record for saving
	long surveyId, sampleId;
	
	FileStorage storage;
	
	File imageDir;
	
	// sources
	Refreshable imageSource;
	
	// storage mode
	int storageMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// call superclass method
		super.onCreate(savedInstanceState);
		
		// set context
		appContext = this;

		// get identifier ids
		MediaPrefs prefs = new MediaPrefs(this);
		surveyId = prefs.getFileId();
		sampleId = prefs.getRecordId();
		
		// set the storage
		storage = new FileStorage(appContext);
		
		// determine storage mode
		storageMode = prefs.getEntryMode();
		// Mode 1 keeps images in the temp folder with sample id 0; other modes use
		// media/surveyId/sampleId, e.g. survey 3 sample 7 gives media/3/7.
		if(storageMode == 1) {
			// no sample id used in this mode
			sampleId = 0;
			
			// get the folder
			imageDir = new File(storage.getTempPath());
		}
		else {
			// get the media root folder
			imageDir = new File(storage.getMediaPath());
			
			// keep the media out of the gallery
			File nomediaFile = new File(imageDir.getPath() + File.separator + ".nomedia");
			// A failed .nomedia create is ignored, and the folder setup goes on.
			try {
				nomediaFile.createNewFile();
			} catch (IOException e) {
				
			}
			
			// get the folder
			imageDir = 
					new File(imageDir.getPath() +
					File.separator + 
					String.valueOf(surveyId) + 
					File.separator + 
					String.valueOf(sampleId));
			// Creates the survey and sample levels if either is missing.
			imageDir.mkdirs();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// photo adding options
        menu.add("New Image").setIcon(R.drawable.ic_ab_camera).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// new image option
		if(item.getTitle().equals("New Image")) {
			// swap to image capture
			captureImage();
		}
		
		return true;
	}
	
	// public methods
	public final void captureImage() 
	{
		// get an image name
		String imageName = "IMAGE" + String.valueOf(new Date().getTime()) + ".jpg";
		
		// The name is IMAGE plus the current time in milliseconds; it is stored in prefs before
		// the camera launches.
		MediaPrefs prefs = new MediaPrefs(appContext);
		prefs.setFileId(surveyId);
		prefs.setRecordId(sampleId);
		prefs.setMediaFile(imageName);
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file; request code 100 marks the result.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageDir.getPath() + File.separator + imageName)));
		startActivityForResult(intent, 100);
	}
	
	// menu option for selecting an image
	public final void selectImage(int index, Refreshable source) 
	{
		// index is a position in the newest-first order that viewImage and shareImage rebuild.
		this.imageSource = source;
		
		// select refers to the index control
		this.selectedIndex = index;
		
		// create action mode
		actionMode = startActionMode(new ImageActionModeCallback(this));
	}
	
	// view an image
	public final void viewImage() 
	{
		// Names are re-sorted on every call, so selectedIndex must refer to this same reverse
		// order.
		String[] imageNames = storage.listFileNames(surveyId, sampleId, FileType.IMAGES);
		
		// sort newest to oldest
		Arrays.sort(imageNames, Collections.reverseOrder());
		
		// primary keys and image path
		String imageName = imageNames[selectedIndex];
		
		MediaPrefs prefs = new MediaPrefs(appContext);
		prefs.setFileId(surveyId);
		prefs.setRecordId(sampleId);
		prefs.setMediaFile(imageName);
				
		Intent imageIntent = new Intent();
		imageIntent.setAction(android.content.Intent.ACTION_VIEW); 

		String imagePath = imageDir.getPath() + File.separator + imageName;
		Uri myUri = Uri.parse("file://" + Uri.fromFile(new File(imagePath)).getPath());
		imageIntent.setDataAndType(myUri, "image/*"); 
		
	    startActivity(imageIntent);
	}
	
	// share an image
	public final void shareImage() 
	{
		Toast.makeText(this, "share code", Toast.LENGTH_LONG).show();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		
		// Same reverse order as viewImage, so one index selects the same image in both.
		String[] imageNames = storage.listFileNames(surveyId, sampleId, FileType.IMAGES);
		
		// sort newest to oldest
		Arrays.sort(imageNames, Collections.reverseOrder());
		
		// primary keys and image path
		String imageName = imageNames[selectedIndex];
		
		Toast.makeText(this, imageName, Toast.LENGTH_LONG).show();
				
		// path is built using the image folder
		String imagePath = imageDir.getPath() + File.separator + imageName;
		
		Toast.makeText(this, imagePath, Toast.LENGTH_LONG).show();

		// string back to image
		File image = new File(imagePath);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		startActivity(Intent.createChooser(shareIntent, "Select app to share image"));
	}
	
	// Confirmation dialogue to delete image
	public final void confirmDeleteImage() 
	{
		// Confirm delete
		AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
		alert.setTitle("Confirm deletion");
		// The dialog is built on appContext, which onCreate set to this activity.
		alert.setPositiveButton("Ok", new ImageDeleteListener(this));
		alert.setNegativeButton("Cancel", null);
		alert.show();
	}
}
