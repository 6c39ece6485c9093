/*
 * Builds the main screen as three icon-only tabs: the recording file list, settings and the shop.
 * The taxon database updater is asked first whether to open its downloader, and if so no tabs are
 * built. Once the tabs exist, the updater checks the species lists and shows its download-required
 * dialog.
 */
package uk.co.garbezo.rodis;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.Fenletia.Market.Shop;
import com.Fenletia.Settings.SharedPreferences;

public class MainTabView extends TabActivity {

	Context context;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        // A true result ends onCreate here, so no content view or tabs are set up.
        if (com.Fenletia.Nbn.TaxonDatabaseUpdater.openDownloaderIfCorrupted(this)) {
        	return;
        }
        
        context=this;
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        // One TabSpec variable is reused for each tab, each built from its own Intent.
        TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        // Create an Intent to launch an Activity for the tab (to be reused)
        Intent intent = new Intent().setClass(this, FileList.class);
        ///RECORDING SPEC
        spec = tabHost.newTabSpec("RecordingFiles").setIndicator("",
                          res.getDrawable(R.drawable.ic_recording_file))
                      .setContent(intent);
        tabHost.addTab(spec);
        ///SETTINGS SPEC
        intent = new Intent().setClass(this, SharedPreferences.class);
        spec = tabHost.newTabSpec("Settings").setIndicator("",
                res.getDrawable(android.R.drawable.ic_menu_manage))
            .setContent(intent);
        tabHost.addTab(spec);
        ///SHOP
        intent = new Intent().setClass(this, Shop.class);
        spec = tabHost.newTabSpec("Shop").setIndicator("",
                res.getDrawable(R.drawable.ic_dialog_cart))
            .setContent(intent);
        tabHost.addTab(spec);
        // Indexes 0 to 2 follow the addTab order; each tab is given a height of 35 pixels.
        tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 35;
        tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = 35;
        tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = 35;
        
        
        com.Fenletia.Nbn.TaxonDatabaseUpdater.checkSpeciesLists(context, null);
		com.Fenletia.Nbn.TaxonDatabaseUpdater.showDownloadRequiredDialog(context);

      	
    }
    
    
}
