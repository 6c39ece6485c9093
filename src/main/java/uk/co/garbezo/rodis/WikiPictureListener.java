/*
 * Hides the activity's indeterminate progress spinner as soon as the web view draws a new picture.
 */
package uk.co.garbezo.rodis;

import android.graphics.Picture;
import android.webkit.WebView;

final class WikiPictureListener implements WebView.PictureListener
{
	final ViewWiki wiki;

	WikiPictureListener(final ViewWiki wiki)
	{
		this.wiki = wiki;
	}

	@Override
	public final void onNewPicture(final WebView view, final Picture picture)
	{
        this.wiki.setProgressBarIndeterminateVisibility(false);
	}
}
