/*
 * Shows web pages about one taxon from several online sources in a single WebView. onCreate reads
 * the TaxonRecord from the "Taxon" extra, titles the screen with its scientific name, attaches the
 * page and picture listeners and opens the default source. Menu items then switch the source. Each
 * source sets three things together: the URL to load, the credit text, and the logo with a click
 * listener that matches that source.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Fenletia.Nbn.TaxonRecord;
import com.actionbarsherlock.view.MenuItem;

import uk.co.garbezo.rodis.menu.MenuWiki;

public class ViewWiki extends MenuWiki
{
	WebView webView;
	ImageView logoImage;
	TextView nameText;
	Context context;
	TaxonRecord taxon;
	
	private void showWikipediaPage()
	{
		 // The credit text and logo change as soon as loading starts, without waiting for the
		 // page.
		 webView.loadUrl("http://en.m.wikipedia.org/wiki/" + taxon.scientificName);
		 nameText.setText(getResources().getString(R.string.wiki_content_provider_text_wiki));
	  	 logoImage.setImageResource(R.drawable.wikipedia_logo);
	  	 logoImage.setOnClickListener(new WikipediaLogoListener(ViewWiki.this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.view_wiki);
		context = this;

		webView = (WebView) findViewById(R.id.wvWiki);
		// JavaScript and zoom apply to every source loaded later, since all of them share this one
		// WebView.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		
		logoImage = (ImageView) findViewById(R.id.ivWikiLogo);
	  	nameText = (TextView) findViewById(R.id.tvWikiContentProviderText);
	  	
	  	Intent i = getIntent();
	  	
	  	// Without extras, taxon stays null, no page loads, and the menu handler below only defers
	  	// to the superclass.
	  	if(i.getExtras() != null)
		{
	  		taxon = (TaxonRecord) i.getExtras().getSerializable("Taxon");
	  		setTitle(taxon.scientificName);
	  	     
		    setProgressBarIndeterminateVisibility(true);
		     
		    webView.setWebViewClient(new WikiWebViewClient(ViewWiki.this));
		    webView.setPictureListener(new WikiPictureListener(ViewWiki.this));
	  	    
		    showWikipediaPage();
		}
	  	else
	  	{
	  		Toast.makeText(context, "Taxon name must be specified", Toast.LENGTH_LONG).show();
	  	}

	}
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Without a taxon there is nothing to look up, and the item goes straight to the superclass.
		if (taxon == null) return super.onOptionsItemSelected(item);
		// With a taxon, the progress indicator is turned on for every menu item, including ones
		// that match no source below.
		setProgressBarIndeterminateVisibility(true);
		
		// Sources are chosen by an exact match on the item's title text, so renaming a menu item
		// means changing the string here too.
		if ("Wiki".equals(item.getTitle()))
		{
			showWikipediaPage();
		}
		else if ("Arkive".equals(item.getTitle()))
		{
			 webView.loadUrl("http://www.arkive.org/explore/species?q=" + taxon.scientificName);
			 nameText.setText(getResources().getString(R.string.wiki_content_provider_text_arkive));
	     	 logoImage.setImageResource(R.drawable.arkive_logo);
	     	 logoImage.setOnClickListener(new ArkiveLogoListener(ViewWiki.this));
		}
		
		else if ("Flickr".equals(item.getTitle()))
		{
			webView.loadUrl("http://m.flickr.com/search/advanced?q=" + taxon.scientificName);
			nameText.setText(getResources().getString(R.string.wiki_content_provider_text_flickr));
        	logoImage.setImageResource(R.drawable.flickr_logo);
        	logoImage.setOnClickListener(new FlickrLogoListener(ViewWiki.this));
		}

		else if ("NBN".equals(item.getTitle()))
		{
       	    // This source is keyed by taxonomicKey rather than the scientific name, and it
       	    // requests a PNG map image.
       	    webView.loadUrl("http://gis.nbn.org.uk/arcgis/atlas/SingleSpeciesMap/" + taxon.taxonomicKey + "/map?imagesize=4&fillcolour=00ffff&outlinecolour=e2e2e2&format=png");
       	    nameText.setText(getResources().getString(R.string.wiki_content_provider_text_nbn));
    	 	logoImage.setImageResource(R.drawable.nbn_logo);
    	 	logoImage.setOnClickListener(new NbnLogoListener(ViewWiki.this));
		}
		
        else if ("GBIF".equals(item.getTitle()))
        {
        	 webView.loadUrl("http://data.gbif.org/species/" + taxon.scientificName + "/mapWidget?size=large");
        	 nameText.setText(getResources().getString(R.string.wiki_content_provider_text_gbif));
	     	 logoImage.setImageResource(R.drawable.gbif_logo);
	     	 logoImage.setOnClickListener(new GbifLogoListener(ViewWiki.this));
        }
        
        else if ("Google".equals(item.getTitle()))
        {
        	 webView.loadUrl("http://www.google.com/m/search?q=" + taxon.scientificName);
        	 nameText.setText(getResources().getString(R.string.wiki_content_provider_text_google));
	     	 logoImage.setImageResource(R.drawable.google_logo);
	     	 logoImage.setOnClickListener(new GoogleLogoListener(ViewWiki.this));
        }
        
        else if ("Wolfram Alpha".equals(item.getTitle()))
        {
        	 // The user agent set here stays on the WebView, so pages loaded later from any other
        	 // item are also requested with it.
        	 webView.getSettings().setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_8_2) AppleWebKit/537.17 (KHTML, like Gecko) Chrome/24.0.1309.0 Safari/537.17");
        	 webView.loadUrl("http://m.wolframalpha.com/input/?i=" + taxon.scientificName + "&x=0&y=0");
        	 nameText.setText(getResources().getString(R.string.wiki_content_provider_text_wolfram_alpha));
	     	 logoImage.setImageResource(R.drawable.wolframalpha_logo);
	     	 logoImage.setOnClickListener(new WolframLogoListener(ViewWiki.this));
        }

	    
	    // Every path ends in the superclass handler, so it still receives the item after a source
	    // has been loaded here.
	    return super.onOptionsItemSelected(item);
	}
}
