/*
 * Checks the code typed on the promotions screen when its apply button is pressed. A match stores
 * a discount code, shows the progress dialog and queues OfferDelayRunnable on the screen's
 * handler. Any other text shows an "Invalid promotional code" alert and leaves the screen as it
 * was.
 */
package com.Fenletia.Offers;

import android.app.AlertDialog;
import android.view.View;

import com.Fenletia.Settings.DiscountCodeStore;

final class ApplyOfferClickListener implements View.OnClickListener {
    final ViewPromotions promotions;


    ApplyOfferClickListener( ViewPromotions viewpromotions ) {
       super();
       this.promotions = viewpromotions;
    }


    @Override
    public final void onClick(View anonymousView) {
        // The comparison is exact and case-sensitive with no trimming, so surrounding spaces or
        // lower case fall through to the invalid-code alert.
        if ( this.promotions.offerCodeText.getText().toString().equals( "SALES50PERCENT" ) ) {
            this.promotions.progressDialog.show();
            DiscountCodeStore codeStore = new DiscountCodeStore( this.promotions.getApplicationContext() );
            codeStore.setDiscountCode( "anual_subscription_sales_leaflet_50_percent" );
            // The screen's Handler was created on the UI thread, so the runnable runs there after
            // 10000 ms (10 s), unless the screen is destroyed first.
            this.promotions.handler.postDelayed( new OfferDelayRunnable(this), 10000L );
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder( this.promotions );
            builder.setTitle( "Invalid promotional code" );
            builder.setMessage( "Please try again." );
            builder.setPositiveButton( "Ok", null );
            builder.show();
        }
    }
}
