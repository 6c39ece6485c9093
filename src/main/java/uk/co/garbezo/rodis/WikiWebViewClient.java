/*
 * Keeps followed links inside the same web view by loading each clicked URL there.
 */
package uk.co.garbezo.rodis;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WikiWebViewClient extends WebViewClient
{
	final ViewWiki wiki;

	WikiWebViewClient(final ViewWiki wiki)
	{
		this.wiki = wiki;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		view.loadUrl(url);
		return false;
	}
}
