/*
 * Shows the images for the current record in a horizontal Gallery and lets the user add more.
 * onCreate uses the taxon's common name for the title and chooses the image folder from
 * MediaPrefs: the temporary path when the entry mode is 1, otherwise a folder named by sightingKey
 * then recorderKey under the media path. A memory-sized bitmap cache backs getBitmap and
 * putBitmap, and on back the activity reports RESULT_OK only when the image count differs from the
 * count at start.
 */
package uk.co.garbezo.rodis;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import uk.co.garbezo.rodis.menu.MenuRecordedImages;

public class ImageGallery extends MenuRecordedImages {

	//VALUES
	public static String emptyString = "";
	public static File storageDirectory=null;
	public static Uri imageUri=null;
	
	//VIEWS
	Gallery imageGallery;
	GalleryImageAdapter galleryAdapter;
	
	//PREFERENCES
	MediaPrefs preferences;
	com.Fenletia.Nbn.TaxonPreferences taxonInfo;
	
	// Variables
	Context context;
	long recorderKey;
	long sightingKey;
	String commonName;
	TextView commonNameView;
	File imageDirectory;
    int initialCount;
    int storageType;
	
	private GalleryBitmapCache imageCache;
	FileStorage fs;
	
	public final Bitmap getBitmap(String url) {
		return imageCache.get(url);
	}


	/**
	 * The first bitmap cached for a URL is kept; later puts for the same URL are ignored while it
	 * is still cached.
	 */
	public final void putBitmap(String url, Bitmap bitmap) {
		if (getBitmap(url)==null) {
			imageCache.put(url, bitmap);
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request 100 rebuilds the adapter so the gallery re-reads its images.
		if (requestCode==100) {
            imageGallery.setAdapter(new GalleryImageAdapter(this, context));	
		}
	}

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_gallery);
        context=this;
        fs=new FileStorage(context);

	    taxonInfo=new com.Fenletia.Nbn.TaxonPreferences(context);
	    commonName=taxonInfo.getCommonName();
        commonNameView=(TextView) findViewById(R.id.commonName2);
        
        // With no common name stored, the whole title row is hidden rather than left blank.
        if (commonName.isEmpty()) {
        	((LinearLayout)findViewById(R.id.llImageGalleryTitleHolder)).setVisibility(View.GONE);
        }
        else {
        	commonNameView.setText(commonName);
        }
        
	   
        preferences=new MediaPrefs(context);
        
        sightingKey=preferences.getFileId();
        recorderKey=preferences.getRecordId();
        storageType=preferences.getEntryMode();

        // Entry mode 1 keeps images in the temporary path and resets recorderKey to 0.
        if (storageType==1) {
        	recorderKey=0;
        	imageDirectory= new File(fs.getTempPath());
        } else {
            imageDirectory = new File(fs.getMediaPath());
               
            // A .nomedia file tells media scanners to skip the folder; a failure to create it is
            // ignored.
            File banFile=new File(imageDirectory.getPath()+File.separator+".nomedia");
            try {banFile.createNewFile();} catch (IOException e) {}
            // For sightingKey 12 and recorderKey 3 this gives mediaPath/12/3, and mkdirs creates
            // any missing levels.
            imageDirectory = new File(imageDirectory.getPath()+File.separator+String.valueOf(sightingKey)+File.separator+String.valueOf(recorderKey));
            imageDirectory.mkdirs();
        }
        
		
        imageGallery = (Gallery) findViewById(R.id.image_gallery);
        galleryAdapter=new GalleryImageAdapter(this,this);
	    imageGallery.setAdapter(galleryAdapter);
	    imageGallery.setHorizontalFadingEdgeEnabled(true);
	    imageGallery.setUnselectedAlpha(1);
	    imageGallery.setSpacing(0);
		final int memClass = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// An eighth of the app's memory class in bytes: a memory class of 64 gives 1024*1024*64/8
		// = 8388608 bytes.
		final int cacheSize = 1024 * 1024 * memClass / 8;
		imageCache=new GalleryBitmapCache(this, cacheSize);


	    imageGallery.setOnItemSelectedListener(new GalleryPositionListener(this));
	    imageGallery.setOnItemClickListener(new GalleryItemClickListener(this));
	    // Recorded before any capture, so the count on back shows whether images were added or
	    // removed.
	    initialCount=galleryAdapter.getCount();
	    if (galleryAdapter.isEmpty()) {
	    	captureImage();
	    }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent result = new Intent();


            // Only the count is compared: 3 at start and 4 now gives RESULT_OK, while a removal
            // followed by an addition gives RESULT_CANCELED.
            if (imageGallery.getAdapter().getCount() != (initialCount)) {
                setResult(RESULT_OK, result);
            } else {
                setResult(RESULT_CANCELED, result);
            }
			
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
