/*
 * Image view for taxon group markers. The constructor decodes the default other-species marker,
 * which onDraw paints in the layout editor. The static createMarkerDrawable maps a group name to
 * one marker bitmap and returns it as a new Drawable decoded from PNG bytes, so callers can use it
 * without this view.
 */
package com.Fenletia.Nbn;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import uk.co.garbezo.rodis.R;

public class TaxonGroupImageView extends ImageView {

	GroupMarker group = GroupMarker.OTHER;
	Context context;
	Bitmap marker;
	
	/**
	 * Two-argument constructor, the form used when the view is inflated from a layout.
	 */
	public TaxonGroupImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		marker = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_other_species);	
	}

	/**
	 * Checks run in order and the first name part found wins, so a name holding both "Birds" and
	 * "Fish" gets the bird marker. A name matching none gets the other-species marker, just as
	 * "Other species" does, and a null name throws at toString.
	 */
	public static Drawable createMarkerDrawable(Context context, final String group) {
		Bitmap marker = null;
		Resources res = context.getResources();
			if (group.toString().contains("Amphibians")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_amphibian);
			} else if (group.toString().contains("Mammals")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_mammals);
			} else if (group.toString().contains("Birds")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_bird);
			} else if (group.toString().contains("Arachnids, etc")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_araneae);
			} else if (group.toString().contains("Fish")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_fish);
			} else if (group.toString().contains("Fungi and lichens")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_fungus);
			} else if (group.toString().contains("Plants - vascular plants")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_higher_plants);
			} else if (group.toString().contains("Plants - lower plants")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_plant);
			} else if (group.toString().contains("Molluscs")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_molluscs);
			} else if (group.toString().contains("Insects, etc (Hexapoda)")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_insect);
			} else if (group.toString().contains("Annelid worms")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_annelid);
			} else if (group.toString().contains("Centipedes, millipedes, etc (Myriapoda)")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_centipedes);
			} else if (group.toString().contains("Crustaceans")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_crustacean);
			} else if (group.toString().contains("Echinoderms - starfish, sea urchins, etc")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_echinoderms);
			} else if (group.toString().contains("Flatworms")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_flatworm);
			} else if (group.toString().contains("Nematodes or roundworms")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_nematodes);
			} else if (group.toString().contains("Jellyfish, corals, sea anemones")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_jellyfish);
			} else if (group.toString().contains("Algae")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_higher_plants);
			} else if (group.toString().contains("Reptile")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_reptile);
			} else if (group.toString().contains("Sponges, etc")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_sponge);
			} else if (group.toString().contains("Other species")) {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_other_species);
			} else {
				marker = BitmapFactory.decodeResource(res, R.drawable.ic_marker_other_species);
			}
			
		// The chosen bitmap is compressed to PNG in memory and decoded back into a Drawable; PNG
		// is lossless, so the quality value 0 is ignored.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		marker.compress(Bitmap.CompressFormat.PNG, 0, stream);
		byte[] imageBytes = stream.toByteArray();		
		return Drawable.createFromStream(new ByteArrayInputStream(imageBytes), "");
	}
	
	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
	    // The raw measure specs are stored first; super.onMeasure then computes and sets the final
	    // size from the drawable and the same specs.
	    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {  
		// The image is drawn as by any ImageView; the layout editor also gets the default marker at
		// the top-left corner.
		super.onDraw(canvas);
		if (isInEditMode()) {
			canvas.drawBitmap(this.marker, 0,0, null);
		}
	}
	
}
