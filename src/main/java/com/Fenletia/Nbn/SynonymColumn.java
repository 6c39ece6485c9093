package com.Fenletia.Nbn;

/**
 * Constant names are the SQL column names of Rodis_Synonym.
 */
enum SynonymColumn
{
	Taxonomic_Key,
	Synonym_Key,
	Synonym,
	Language;
}
