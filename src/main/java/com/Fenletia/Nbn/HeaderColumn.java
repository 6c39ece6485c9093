/*
 * Header table column names; without an override, toString() and name() both yield these
 * identifiers for the SQL.
 */
package com.Fenletia.Nbn;

public enum HeaderColumn {
    CHECKLIST_ID, CHECKLIST_NAME
}
