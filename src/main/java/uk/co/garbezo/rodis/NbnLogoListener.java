package uk.co.garbezo.rodis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A tap on the the NBN Gateway logo opens its site.
 */
final class NbnLogoListener implements View.OnClickListener
{
	final ViewWiki wiki;

	NbnLogoListener(final ViewWiki wiki)
	{
		this.wiki = wiki;
	}

	@Override
	public final void onClick(final View v)
	{
		wiki.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.nbn.org.uk/")));
	}
}
