/*
 * List of checklist headers whose getNames returns each header's name in list order, with one
 * array slot per header.
 */
package com.Fenletia.Nbn;

import java.util.ArrayList;

public final class ChecklistHeaderList extends ArrayList<ChecklistHeader> {

    public String[] getNames() {

        String[] names = new String[this.size()];
        int i = 0;
        for (ChecklistHeader checklist : this) {
            names[i] = checklist.checklistName;
            i++;
        }
        return names;
    }
}
