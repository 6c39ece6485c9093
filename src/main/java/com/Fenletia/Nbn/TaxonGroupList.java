/*
 * A list of taxon groups whose getNames gives their names in list order, or an empty array for an
 * empty list.
 */
package com.Fenletia.Nbn;

import java.util.ArrayList;

@SuppressWarnings("serial")
public final class TaxonGroupList extends ArrayList<TaxonGroup>{
	
	public final String[] getNames() {
		
		String[] returnVar = new String[this.size()];
		
		int index = 0 ;

		for (TaxonGroup group : this) {
		  returnVar [index] = group.groupName;
          index ++;
		}
		
		return returnVar;
	}
	

}
