/*
 * Handles Ok on the offer-applied alert by opening the Shop screen and then finishing the
 * promotions screen, so going back from the shop does not return to it.
 */
package com.Fenletia.Offers;

import android.content.DialogInterface;
import android.content.Intent;

import com.Fenletia.Market.Shop;

final class ShopRedirectListener implements DialogInterface.OnClickListener {
    final OfferDelayRunnable parentTask;


    ShopRedirectListener( OfferDelayRunnable offerdelayrunnable ) {
       super();
       this.parentTask = offerdelayrunnable;
    }


    @Override
    public final void onClick(DialogInterface anonymousDialog, int anonymousWhich) {
        this.parentTask.parentListener.promotions.startActivity( new Intent(this.parentTask.parentListener.promotions, Shop.class) );
        this.parentTask.parentListener.promotions.finish();
    }
}
