/*
 * Holds one taxon group's key and name; serializable, with public mutable fields.
 */
package com.Fenletia.Nbn;

import java.io.Serializable;

public final class TaxonGroup implements Serializable {

	public TaxonGroup(String key, String name) {
		this.groupKey = key;
		this.groupName = name;
	}

	public String groupKey;
	public String groupName;
}
