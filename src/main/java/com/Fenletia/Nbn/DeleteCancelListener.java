/*
 * Handler for the NO button of the synonym delete prompt. It does nothing, so the synonym list is
 * left unchanged.
 */
package com.Fenletia.Nbn;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener{

    final SynonymLongClickListener parent;

    DeleteCancelListener(SynonymLongClickListener parent){
        this.parent = parent;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
