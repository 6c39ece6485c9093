package uk.co.garbezo.rodis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A tap on the Flickr logo opens its site.
 */
final class FlickrLogoListener implements View.OnClickListener
{
	final ViewWiki wiki;

	FlickrLogoListener(final ViewWiki wiki)
	{
		this.wiki = wiki;
	}

	@Override
	public final void onClick(final View v)
	{
		wiki.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.flickr.com/")));
	}
}
