/*
 * Backs the list of recorded records. It holds the full list loaded from RecordDatabase and, while
 * a text filter is active, a filtered list that getRecord, getCount and getView read instead.
 * RecordedListFilter fills that list and calls notifyDataSetChanged. Each row shows the record's
 * fields and a collapsible section whose map MapCenterRunnable centres later. It also has a wiki
 * button, plus photo and audio icons that appear only when FileStorage finds matching files.
 * Clicks come back through ExpandClickListener, ImageClickListener and AudioClickListener to
 * toggleExpanded, openImages and openAudio. Each of these receives the position getView was given.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Fenletia.Nbn.TaxonRecord;
import com.Fenletia.Settings.RecordingPreferences;
import com.Fenletia.wiki.WikiImageView;

import java.io.File;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.views.MapView;

public final class RecordedListAdapter extends ArrayAdapter implements Filterable {
	RecordDatabase dbHelper;
	/**
	 * The tile source is read once here, so every expanded row's map uses it until the adapter is
	 * rebuilt.
	 */
	ITileSource tileSource;
	RecordList items;
	/**
	 * Null means no filter is active. RecordedListFilter.publishResults sets it and clears it
	 * again when the filter text is empty.
	 */
	RecordList filteredItems;
	/**
	 * Holds one flag per row position. It is reallocated as all false at construction and in
	 * reload, so rows start collapsed.
	 */
	boolean[] expanded; 
	FileStorage fileHelper; 
	RecordingPreferences settings;

	Context context;
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private RecordedListFilter filter; 
	
	public RecordedListAdapter(Context context, RecordList items) {
		// ArrayAdapter is given the same items list that this class reads and reload refills.
		super(context, android.R.layout.simple_list_item_2, 0, items);
		
		this.context = context;
		this.dbHelper = new RecordDatabase(this.context, true);
		this.items = items;
		this.tileSource = new RecordingPreferences(this.context).getMapSource();
		fileHelper = new FileStorage(this.context);
		settings = new RecordingPreferences(this.context);
		
		// Track which rows are expanded
		this.expanded = new boolean[this.items.size()];
	}

	/**
	 * Index is a position in the active list. For example, if a filter keeps 3 of 10 records,
	 * index 2 is the third match, not items.get(2).
	 */
	public final SightingRecord getRecord(int index) {
		if (filteredItems == null) {
			return items.get(index);
		} else {
			return filteredItems.get(index);
		}
	}

	/**
	 * items is refilled in place, since ArrayAdapter sorts that same list; filteredItems is not
	 * touched.
	 */
	public final void reload() {
		items.clear();
		items.addAll(dbHelper.loadRecordsOrdered(this.context, ""));
		// Keep the expanded state array in step with the reloaded records
		expanded = new boolean[items.size()];
		notifyDataSetChanged();
	}

	/**
	 * notifyDataSetChanged makes getView redraw the row with its hidden section shown or hidden to
	 * match the flag.
	 */
	public final void toggleExpanded(final int index) {
		expanded[index] = !expanded[index];
		notifyDataSetChanged();
	}

	/**
	 * The intent carries no extras. The file id, record id and entry mode 2 reach the gallery only
	 * through MediaPrefs.
	 */
	public final void openImages(final int index) {

		SightingRecord record = this.getRecord(index);
		
		MediaPrefs prefs = new MediaPrefs(this.context);
		prefs.setFileId(Long.valueOf(record.fileId));
		prefs.setRecordId(Long.valueOf(record.id));
		prefs.setEntryMode(2);

		Intent iLaunchImageGallery = new Intent(this.context,ImageGallery.class);
		context.startActivity(iLaunchImageGallery);
	}
	
	/**
	 * Works the same way as openImages, but starts AudioList.
	 */
	public final void openAudio(final int index) {
		MediaPrefs prefs = new MediaPrefs(this.context);
		SightingRecord record = this.getRecord(index);
		
		prefs.setFileId(Long.valueOf(record.fileId));
		prefs.setRecordId(Long.valueOf(record.id));				
		prefs.setEntryMode(2);
		
		Intent iLaunchAudioList = new Intent(this.context,AudioList.class);
		context.startActivity(iLaunchAudioList);
	}
	
	// We need methods to handle ListView events
	@Override
	public final int getCount() {
		super.getCount();
		// The count comes from the same list that getRecord reads, so every row position the
		// ListView asks for can be looked up.
		if (filteredItems == null) {
			return items.size();
		} else {
			return filteredItems.size();
		}
	}

	@Override
	public final Filter getFilter() {
		// Reusing one filter keeps a single filter instance working against this adapter.
		if (filter == null) {
			filter = new RecordedListFilter(this);
		}
		return filter;
	}

	@Override
	public final Object getItem(int position) {
		// Delegating keeps getItem in line with the filtered view.
		return getRecord(position);
	}

	@Override
	public final View getView(final int index, View convertView, ViewGroup parent) {
		View v = convertView;
		RecordedItemHolder holder = null;

		// A new row is inflated only when no recycled view is offered. Its widget lookups are
		// cached in a holder stored as the view's tag.
		if (convertView == null) {
			holder = new RecordedItemHolder();

			/* Create new view and inflate it from XML */
			LayoutInflater li = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.recorded_list_item, null);

			// Cache widget references
			holder.scientificName = (TextView) v
					.findViewById(R.id.scientificName);
			holder.commonName = (TextView) v.findViewById(R.id.commonName);
			holder.sightingDate = (TextView) v.findViewById(R.id.sightingDate);
			holder.locationName = (TextView) v.findViewById(R.id.locationName);
			holder.gridReference = (TextView) v
					.findViewById(R.id.gridReference);
			holder.latitude = (TextView) v.findViewById(R.id.latitude);
			holder.longitude = (TextView) v.findViewById(R.id.longitude);
			holder.sexStage = (TextView) v.findViewById(R.id.sexStage);
			holder.abundance = (TextView) v.findViewById(R.id.abundance);
			holder.recorder = (TextView) v.findViewById(R.id.recorder);
			holder.recordType = (TextView) v.findViewById(R.id.recordType);
			holder.comments = (TextView) v.findViewById(R.id.comments);
			holder.taxonomyGroupKey = (TextView) v.findViewById(R.id.taxonomyGroupKey);

			holder.osmView = (MapView) v.findViewById(R.id.osmView);
			holder.hiddenItem = (LinearLayout) v.findViewById(R.id.llRecordedListItemHiddenItem);
			holder.showMoreIcon = (ImageView) v.findViewById(R.id.ivRecordedListItemShowMore);
			
			holder.wikiButton = (WikiImageView) v.findViewById(R.id.btnWiki);
			
			holder.photoIcon = (ImageView) v.findViewById(R.id.ivRecordedListItemPhoto);
			holder.audioIcon = (ImageView) v.findViewById(R.id.ivRecordedListItemAudio);

			// Remember our views
			v.setTag(holder);
		} else {
			// A recycled row brings back its holder from the tag, so findViewById is not repeated.
			holder = (RecordedItemHolder) v.getTag();
		}
		
		// Select the record
		SightingRecord record; 
		// Uses the same choice between filtered and full lists as getRecord.
		if (filteredItems == null) {
			record = items.get(index);
		} else {
			record = filteredItems.get(index);
		}

		// Full up the view with real data
		holder.scientificName.setText(record.scientificName);
		holder.commonName.setText(record.commonName);

		// The date is shown in the format that RecordingPreferences produces.
		holder.sightingDate.setText(settings.formatDate(record.date));
		holder.locationName.setText(record.locationName);
		holder.gridReference.setText(record.gridReference);
		holder.latitude.setText(record.latitude.toString());
		holder.longitude.setText(record.longitude.toString());
		holder.sexStage.setText(record.sexStage);
		holder.abundance.setText(record.abundance);
		holder.recorder.setText(record.recorder);
		holder.recordType.setText(record.recordType);
		holder.comments.setText(record.comments);
		holder.taxonomyGroupKey.setText(record.taxonomyGroupKey);

		// Show or hide the expanded section
		if (!expanded[index]) {
			// Collapse
			holder.hiddenItem.setVisibility(View.GONE);
			holder.showMoreIcon.setImageResource(R.drawable.ic_ab_expand);
		} else {
			// Expand
			holder.hiddenItem.setVisibility(View.VISIBLE);
			holder.showMoreIcon.setImageResource(R.drawable.ic_ab_contract);
			
			// Create our map view
			final double lat = record.latitude;
			final double lon = record.longitude;

			holder.osmView.setTileSource(tileSource);
			// The zoom is set at once, but centring waits for MapCenterRunnable because the view
			// may not be laid out yet.
			holder.osmView.getController().setZoom(18);

			// Defer centering map until rendered
			holder.osmView.postDelayed(new MapCenterRunnable(this, lat, lon, holder), 100);
		}
		
		// The wiki button is given the record's taxon version key and both names.
		TaxonRecord t = new TaxonRecord(record.taxonVersionKey, record.scientificName, record.commonName);
		holder.wikiButton.setTaxon(t);
		
		// Files are listed under the record's file id and record id, passed as longs. Images and
		// audio are looked up separately.
		File[] images = fileHelper.listFiles(Long.parseLong(Integer.valueOf(record.fileId).toString()), Long.parseLong(Integer.valueOf(record.id).toString()), FileType.IMAGES);
		File[] audio = fileHelper.listFiles(Long.parseLong(Integer.valueOf(record.fileId).toString()), Long.parseLong(Integer.valueOf(record.id).toString()), FileType.AUDIO);
		
		// Both branches set visibility because rows are recycled. Without the GONE branch, a
		// record with zero images would keep the icon from the row shown there before.
		if (images.length > 0) {
			holder.photoIcon.setVisibility(View.VISIBLE);
		} else {
			holder.photoIcon.setVisibility(View.GONE);
		}
		
		if (audio.length > 0) {
			holder.audioIcon.setVisibility(View.VISIBLE);
		} else {
			holder.audioIcon.setVisibility(View.GONE);
		}
		
		
		// Set the OnClickListener to handle the expand more button
		holder.showMoreIcon.setOnClickListener(new ExpandClickListener(this, index));
		
		// New listeners are created on every getView call, so a recycled row's icons act on its
		// current position and common name, not the previous one's.
		holder.photoIcon.setOnClickListener(new ImageClickListener(this, index, record.commonName));
		holder.audioIcon.setOnClickListener(new AudioClickListener(this, index, record.commonName));
		
		return v;
	}
}
