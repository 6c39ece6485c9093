/*
 * Holds the views of one recorded-list row as fields, so each row looks them up once. It has no
 * methods, and every field is package-visible.
 */
package uk.co.garbezo.rodis;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Fenletia.wiki.WikiImageView;

import org.osmdroid.views.MapView;

/**
 * Views of one recorded-list row, kept in the row's tag.
 */
final class RecordedItemHolder {
	TextView scientificName, commonName, sightingDate, locationName, gridReference, latitude, longitude,
			sexStage, abundance, recorder, recordType, comments, taxonomyGroupKey;
	MapView osmView;
	LinearLayout hiddenItem;
	ImageView showMoreIcon, photoIcon, audioIcon;
	WikiImageView wikiButton;
}
