/*
 * Runs once the apply listener's delay ends: it cancels the progress dialog and shows the
 * offer-applied alert. The alert's Ok button goes to ShopRedirectListener and its cancel goes to
 * FinishOnCancelListener, and both of them end the promotions screen.
 */
package com.Fenletia.Offers;

import android.app.AlertDialog;

final class OfferDelayRunnable implements Runnable {
    final ApplyOfferClickListener parentListener;


    OfferDelayRunnable( ApplyOfferClickListener applyofferclicklistener ) {
       super();
       this.parentListener = applyofferclicklistener;
    }


    @Override
    public final void run() {
        this.parentListener.promotions.progressDialog.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder( this.parentListener.promotions );
        builder.setTitle( "Offer code applied" );
        builder.setMessage( "Press ok to purchase discounted subscription" );
        builder.setPositiveButton( "Ok", new ShopRedirectListener(this) );
        builder.setOnCancelListener( new FinishOnCancelListener(this) );
        builder.show();
    }
}
