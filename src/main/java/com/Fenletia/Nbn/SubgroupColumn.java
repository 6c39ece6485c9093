package com.Fenletia.Nbn;

/**
 * Constant names are the SQL column names of RODIS_SUBGROUP.
 */
enum SubgroupColumn
{
	Rodis_Subgroup_Key,
	Rodis_Subgroup_Name,
	Rodis_Group_Key;
}
