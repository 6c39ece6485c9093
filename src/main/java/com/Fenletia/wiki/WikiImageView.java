package com.Fenletia.wiki;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.Fenletia.Nbn.TaxonRecord;

import uk.co.garbezo.rodis.R;
import uk.co.garbezo.rodis.ViewWiki;

/**
 * The wiki button of a taxon: a tap opens ViewWiki with the taxon set last.
 */
public class WikiImageView extends ImageView implements View.OnClickListener
{
	TaxonRecord taxon;

	public WikiImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setImageResource(R.drawable.ic_ab_wiki);
		setOnClickListener(this);
	}

	public final void setTaxon(TaxonRecord taxon)
	{
		this.taxon = taxon;
	}

	@Override
	public void onClick(View v)
	{
		// No taxon has been chosen yet, so there is no page to show.
		if (taxon != null)
		{
			getContext().startActivity(new Intent(getContext(), ViewWiki.class).putExtra("Taxon", taxon));
		}
	}
}
