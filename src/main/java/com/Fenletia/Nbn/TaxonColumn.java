package com.Fenletia.Nbn;

/**
 * Names the taxon table's columns; their toString() names are the SQL column names.
 */
enum TaxonColumn 
{
	Taxonomic_Key,
	TSN,
	Scientific_Name,
	Attribute,
	Authority,
	Common_Names_English,
	Rank,
	Rank_Sequence,
	Rodis_Group_Key,
	Rodis_Subgroup_Key;
}
