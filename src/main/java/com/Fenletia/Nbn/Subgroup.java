package com.Fenletia.Nbn;

/**
 * One row of RODIS_SUBGROUP, a part of the group with key groupKey.
 */
public final class Subgroup {

	public Subgroup(String subgroupKey, String subgroupName, String groupKey) {
		this.subgroupKey = subgroupKey;
		this.subgroupName = subgroupName;
		this.groupKey = groupKey;
	}

	public String subgroupKey;
	public String subgroupName;
	public String groupKey;
}
