/*
 * Closes the promotions screen when the offer-applied dialog is cancelled instead of confirmed. It
 * reaches the screen through the runnable that built the dialog and that runnable's click
 * listener.
 */
package com.Fenletia.Offers;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final OfferDelayRunnable parentTask;


    FinishOnCancelListener( OfferDelayRunnable offerdelayrunnable ) {
       super();
       this.parentTask = offerdelayrunnable;
    }


    @Override
    public final void onCancel(DialogInterface anonymousDialog) {
        this.parentTask.parentListener.promotions.finish();
    }
}
