package com.Fenletia.Nbn;

public final class SearchResult {

	public SearchResult(String scientificName, String commonName, boolean selected, String taxonKey) {
		this.scientificName = scientificName;

		// A null common name falls back to the scientific name, so it is null only when that is too.
		if (commonName == null)
			this.commonName = scientificName;
		else
			this.commonName = commonName;
		this.selected = selected;
		this.taxonKey = taxonKey;
	}

	public String scientificName;
	public String commonName;
	public boolean selected;
	public String taxonKey;
}
