package com.Fenletia.Nbn;

/**
 * One row of Rodis_Synonym; (taxonomicKey, synonymKey) is the table's primary key.
 */
public final class SynonymRecord {

	public SynonymRecord(String taxonomicKey, String synonymKey, String synonym, String language) {
		this.taxonomicKey = taxonomicKey;
		this.synonymKey = synonymKey;
		this.synonym = synonym;
		this.language = language;
	}

	public String taxonomicKey;
	public String synonymKey;
	public String synonym;
	public String language;
}
