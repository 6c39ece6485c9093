/*
 * Button handler that only opens the owning list's new-checklist dialog through
 * CustomList.showNewChecklistDialog.
 */
package com.Fenletia.Nbn;

import android.view.View;

final class NewChecklistClickListener implements View.OnClickListener
{
    final CustomList list;

    NewChecklistClickListener(CustomList showlist) {
		list = showlist;
    }

    @Override
    public final void onClick(View v)
    {
    	CustomList.showNewChecklistDialog(list);
    }
}
