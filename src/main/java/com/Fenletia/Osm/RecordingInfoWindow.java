/*
 * Fills the map bubble for a recorded sighting: the title shows the common and scientific names,
 * and the description shows the formatted date. Photo and audio icons appear only when the record
 * has such files. onOpen stores the item so that the more-info button's listener, created once in
 * the constructor, can open that record for editing later.
 */
package com.Fenletia.Osm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.osmdroid.bonuspack.overlays.DefaultInfoWindow;
import org.osmdroid.bonuspack.overlays.ExtendedOverlayItem;
import org.osmdroid.views.MapView;

import com.Fenletia.Settings.RecordingPreferences;

import uk.co.garbezo.rodis.FileStorage;
import uk.co.garbezo.rodis.FileType;
import uk.co.garbezo.rodis.R;
import uk.co.garbezo.rodis.SightingRecord;
import uk.co.garbezo.rodis.overlay.RecordingOverlayItem;

public final class RecordingInfoWindow extends DefaultInfoWindow {
    /**
     * Set on each onOpen and read by MoreInfoClickListener; it is null until the first open.
     */
    RecordingOverlayItem item;
    private FileStorage fileStore;


	public RecordingInfoWindow( MapView mapview ) {
    	super(R.layout.bonuspack_bubble, mapview);
    	
        fileStore = new FileStorage( mapview.getContext() );
        Button moreInfoButton = (Button)this.mView.findViewById( R.id.bubble_moreinfo );
        moreInfoButton.setOnClickListener( new MoreInfoClickListener(this, mapview) );
    }


    @Override
    public final void onOpen(ExtendedOverlayItem overlayItem) {
        this.item = (RecordingOverlayItem)overlayItem;
        
        this.mView.findViewById( R.id.bubble_moreinfo ).setVisibility( View.VISIBLE );
        TextView titleView = (TextView)this.mView.findViewById( R.id.bubble_title );
        TextView descriptionView = (TextView)this.mView.findViewById( R.id.bubble_description );
        SightingRecord sighting = this.item.getRecord();
        
        // An empty scientific name counts as no species recorded, whatever the common name holds.
        boolean notEmpty = sighting.scientificName.length() == 0 ? false : true;
        
        // Name
        if( notEmpty )
        	titleView.setText(String.valueOf(item.getRecord().commonName) + " (" + this.item.getRecord().scientificName + ")");
        else
        	titleView.setText("No species was recorded");
        
        BitmapFactory.Options options;
        ImageView imageView = (ImageView)this.mView.findViewById( R.id.ivRecordedListItemPhoto );
        ImageView sound = (ImageView)this.mView.findViewById( R.id.ivRecordedListItemAudio );
        // Media lives in the record's folder under its file's folder.
        long fileId = sighting.fileId;
        // The record id must be a numeric string. It is parsed and passed to listFiles along with
        // the file id and the media type.
        long date = Long.parseLong( sighting.id );
        File[] imageArray = this.fileStore.listFiles( fileId, date, FileType.IMAGES );
        
        // Reverse order sorts the files by path, descending, so imageArray[0] is the last path in
        // natural order.
        Arrays.sort( imageArray, Collections.reverseOrder() );
        File[] soundArray = this.fileStore.listFiles( fileId, date, FileType.AUDIO );
        Arrays.sort( soundArray, Collections.reverseOrder() );
        
        if (imageArray.length > 0) {
            options = new BitmapFactory.Options();
            options.outWidth = 200;
            options.outHeight = 200;
            // A sample size of 4 decodes a quarter of each side, e.g. a 2000x1600 photo becomes
            // 500x400.
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile( imageArray[0].getPath(), options );
            imageView.setImageBitmap( bitmap );
            imageView.setVisibility( View.VISIBLE );
        } else
            imageView.setVisibility( View.GONE );
        
        // The audio icon only signals that at least one sound file exists; no sound is loaded.
        if (soundArray.length > 0)
            sound.setVisibility( View.VISIBLE );
        else
            sound.setVisibility( View.GONE );
        
        descriptionView.setText( new RecordingPreferences(this.mView.getContext()).formatDate( this.item.getRecord().date ) );
    }
}
