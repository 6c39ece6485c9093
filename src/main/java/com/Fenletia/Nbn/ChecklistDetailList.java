/*
 * An ArrayList of ChecklistDetail entries under its own name, with no members of its own.
 */
package com.Fenletia.Nbn;

import java.util.ArrayList;

public final class ChecklistDetailList extends ArrayList<ChecklistDetail>
{

}
