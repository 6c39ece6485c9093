package uk.co.garbezo.rodis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A tap on the Wikipedia logo opens its site.
 */
final class WikipediaLogoListener implements View.OnClickListener
{
	final ViewWiki wiki;

	WikipediaLogoListener(final ViewWiki wiki)
	{
		this.wiki = wiki;
	}

	@Override
	public final void onClick(final View v)
	{
		wiki.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://en.m.wikipedia.org/")));
	}
}
