/*
 * Dialog click handler that passes the clear-system-files step to FileStorage, built on the
 * context given when the listener was made; the pressed button is ignored.
 */
package com.Fenletia.Utils;

import android.content.Context;
import android.content.DialogInterface;

import uk.co.garbezo.rodis.FileStorage;

final class ClearDataListener implements DialogInterface.OnClickListener {

    private final Context context;
    ClearDataListener(final Context context) {
      super();
      this.context = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        FileStorage fStore = new FileStorage(context);
        fStore.confirmClearSystemFiles();
    }
}
