/*
 * Runs the wiki path end to end under Robolectric: a WikiImageButton given a taxon is clicked on a
 * bare activity, and the intent it starts is fed into a new ViewWiki. The test then checks the
 * page the WebView loads, a menu choice that loads a species map, and the logo tap that opens the
 * provider's site.
 */
package uk.co.garbezo.rodis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.Fenletia.Nbn.TaxonRecord;
import com.Fenletia.wiki.WikiImageButton;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewWikiTest {

	@Test
	public void theWikiButtonOpensTheTaxonsPagesAndALogoTapOpensTheProvider() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		WikiImageButton button = new WikiImageButton(screen, null);
		// Before any taxon is set, the button must already show ic_ab_wiki.
		assertEquals(R.drawable.ic_ab_wiki, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.setTaxon(new TaxonRecord("NHMSYS0000530420", "Erithacus rubecula", "Robin"));
		button.performClick();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		// Building ViewWiki from the button's own intent checks what the button puts in that
		// intent.
		ViewWiki wiki = Robolectric.buildActivity(ViewWiki.class, opened).setup().get();
		WebView web = (WebView) wiki.findViewById(R.id.wvWiki);
		assertEquals("http://en.m.wikipedia.org/wiki/Erithacus rubecula", shadowOf(web).getLastLoadedUrl());
		assertEquals("Content from Wikipedia", ((TextView) wiki.findViewById(R.id.tvWikiContentProviderText)).getText().toString());

		MenuBuilder menu = new MenuBuilder(wiki);
		wiki.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// This is the third options item's submenu, fourth entry. The expected map URL carries the
		// taxon key NHMSYS0000530420, and the map replaces the page in the same WebView.
		wiki.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(2).getSubMenu().getItem(3));
		assertEquals("http://gis.nbn.org.uk/arcgis/atlas/SingleSpeciesMap/NHMSYS0000530420/map?imagesize=4&fillcolour=00ffff&outlinecolour=e2e2e2&format=png",
				shadowOf(web).getLastLoadedUrl());
		wiki.findViewById(R.id.ivWikiLogo).performClick();
		assertEquals("http://www.nbn.org.uk/", shadowOf(wiki).getNextStartedActivity().getDataString());
	}
}
