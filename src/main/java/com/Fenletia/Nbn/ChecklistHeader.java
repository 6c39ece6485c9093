/*
 * Plain holder for one header row: a checklist's numeric id and its name.
 */
package com.Fenletia.Nbn;

public final class ChecklistHeader {

    public int checklistId;
    public String checklistName;

    public ChecklistHeader(int checklistId, String checklistName) {

        this.checklistId = checklistId;
        this.checklistName = checklistName;

    }

}
