package com.Fenletia.Nbn;

import android.view.View;

/**
 * Button handler that only deletes the owning list's selected checklist.
 */
final class DeleteChecklistClickListener implements View.OnClickListener
{
    final CustomList list;

    DeleteChecklistClickListener(CustomList showlist) {
		list = showlist;
    }

    @Override
    public final void onClick(View v)
    {
		CustomList.deleteSelectedChecklist(list);
    }
}
