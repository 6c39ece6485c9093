// Stand-in for the Google Play in-app billing service, which is not rebuilt here: there is no
// store on this host, so every purchase is answered unpaid (billing unavailable).
package com.android.vending.billing;

import android.app.Activity;

public final class InAppBilling {
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;

    public static int purchase(final Activity activity, final String productId) {
        return RESULT_BILLING_UNAVAILABLE;
    }
}
