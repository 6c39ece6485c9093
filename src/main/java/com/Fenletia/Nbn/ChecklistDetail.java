/*
 * Plain holder for one detail row: a checklist id and one taxon version key listed in it.
 */
package com.Fenletia.Nbn;

public final class ChecklistDetail {

    public int checklistId;
    public String taxonVersionKey;

    public ChecklistDetail(int checklistId, String taxonVersionKey) {

        this.checklistId = checklistId;
        this.taxonVersionKey = taxonVersionKey;

    }
}
