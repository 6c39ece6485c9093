/*
 * Shows taxa as rows with a scientific name, a common name and a wiki image button, and turns
 * database cursors into TaxonList objects for the adapter. readTaxa reads either a local taxon
 * table with full record fields, or sighting columns holding only names, key and group. The
 * adapter then renders the list it was given.
 */
package com.Fenletia.Nbn;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Fenletia.wiki.WikiImageView;

import uk.co.garbezo.rodis.R;
import uk.co.garbezo.rodis.SightingColumn;

public final class SearchResultAdapter extends ArrayAdapter<TaxonRecord>
{
	Context context;
	TaxonList items;
	
	public SearchResultAdapter(Context context, TaxonList items)
	{
		// Resource ids of 0 are enough here because getView inflates its own row layout instead of
		// relying on ArrayAdapter's.
		super(context, 0, 0,items);
		this.items = items;
		this.context = context;
	}
	
	public static TaxonList readTaxa(Cursor cursor, boolean local)
	{
		TaxonList taxa = new TaxonList();
		int sciIndex;
		int comIndex;
		int keyIndex;
		int groupIndex;
		int attrIndex = 0;
		int auIndex = 0;
		int rankIndex = 0;
		int seqIndex = 0;
		int subgKeyIndex = 0;
		int tsnIndex = 0;
		
		// Column indexes are looked up by name once, before the loop; the extra columns are looked
		// up only for local cursors.
		if (local)
		{
			sciIndex = cursor.getColumnIndex(TaxonDatabase.scientificNameColumn);
			comIndex = cursor.getColumnIndex(TaxonDatabase.commonNameColumn);
			keyIndex = cursor.getColumnIndex(TaxonDatabase.taxonKeyColumn);
			groupIndex = cursor.getColumnIndex(TaxonDatabase.groupKeyColumn);
			attrIndex = cursor.getColumnIndex(TaxonColumn.Attribute.toString());
			auIndex = cursor.getColumnIndex(TaxonColumn.Authority.toString());
			rankIndex = cursor.getColumnIndex(TaxonColumn.Rank.toString());
			seqIndex = cursor.getColumnIndex(TaxonColumn.Rank_Sequence.toString());
			cursor.getColumnIndex(TaxonColumn.Rodis_Group_Key.toString());
			subgKeyIndex = cursor.getColumnIndex(TaxonColumn.Rodis_Subgroup_Key.toString());
			tsnIndex = cursor.getColumnIndex(TaxonColumn.TSN.toString());
		}
		else
		{
			sciIndex = cursor.getColumnIndex(SightingColumn.SCIENTIFIC_NAME.toString());
			comIndex = cursor.getColumnIndex(SightingColumn.COMMON_NAME.toString());
			keyIndex = cursor.getColumnIndex(SightingColumn.TAXON_VERSION_KEY.toString());
			groupIndex = cursor.getColumnIndex(SightingColumn.TAXONOMY_GROUP_KEY.toString());
		}
		
		// Walks the cursor from its first row for getCount rows; an empty cursor gives an empty
		// list, and the cursor is left after the last row without being closed.
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++)
		{
			String scientific = cursor.getString(sciIndex);
			String common = cursor.getString(comIndex);
			String key = cursor.getString(keyIndex);
			String group = cursor.getString(groupIndex);
			
			TaxonRecord taxon;
			if (local)
			{
				taxon = new TaxonRecord(key,
						cursor.getInt(tsnIndex),
						scientific,
						cursor.getString(attrIndex),
						cursor.getString(auIndex),
						common,
						cursor.getString(rankIndex),
						cursor.getInt(seqIndex),
						group,
						cursor.getString(subgKeyIndex)
						);
			}
			else
			{
				// Sighting rows carry no TSN, attribute, authority, rank, sequence or subgroup, so
				// these become 0 or null.
				taxon = new TaxonRecord(key, 0, scientific, null, null, common,
						null, 0, group, null);
			}
			
			taxa.add(taxon);
			cursor.moveToNext();
		}
		return taxa;
	}
	
	@Override
	public final int getCount()
	{
		// The count comes from the items field, which is the same list passed to the superclass.
		super.getCount();
		return this.items.size();
	}
	
	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		View v = view;
		
		// A recycled row view is reused as it is; only a null view is inflated from search_row.
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.search_row, null);
		}
		
		TaxonRecord item = this.items.get(position);
		
		TextView sciName = (TextView)v.findViewById(R.id.sciName);
		TextView comName = (TextView)v.findViewById(R.id.comName);
		WikiImageView wiki = (WikiImageView)v.findViewById(R.id.btnWiki);
		
		wiki.setTaxon(item);
		
		
		sciName.setText(item.scientificName);
		comName.setText(item.commonName);
		return v;
	}

}
