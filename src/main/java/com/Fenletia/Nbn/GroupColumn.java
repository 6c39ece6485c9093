package com.Fenletia.Nbn;

/**
 * Constant names are the SQL column names of RODIS_GROUP.
 */
enum GroupColumn
{
	Rodis_Group_Key,
	Rodis_Group_Name;
}
