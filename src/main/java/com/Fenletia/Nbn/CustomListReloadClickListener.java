package com.Fenletia.Nbn;

import android.view.View;

/**
 * Button handler that only calls reloadList on the owning list.
 */
final class CustomListReloadClickListener implements View.OnClickListener
{
    final CustomList list;

    CustomListReloadClickListener(CustomList showlist) {
		list = showlist;
    }

    @Override
    public final void onClick(View v)
    {
		list.reloadList();
    }
}
