/*
 * Detail table column names; without an override, toString() and name() both yield these
 * identifiers for the SQL.
 */
package com.Fenletia.Nbn;

public enum DetailColumn {
    CHECKLIST_ID, TAXON_VERSION_KEY
}
