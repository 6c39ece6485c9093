package com.Fenletia.Nbn;

import java.io.Serializable;

/**
 * One taxon row of RODIS_TAXON. Serializable, so it can travel in a Bundle or Intent extra.
 */
public final class TaxonRecord implements Serializable {

	public TaxonRecord(String taxonomicKey, int tsn, String scientificName, String attribute, String authority,
			String commonName, String rank, int rankSequence, String groupKey, String subgroupKey) {
		this.taxonomicKey = taxonomicKey;
		this.tsn = tsn;
		this.scientificName = scientificName;
		this.attribute = attribute;
		this.authority = authority;
		this.commonName = commonName;
		this.rank = rank;
		this.rankSequence = rankSequence;
		this.groupKey = groupKey;
		this.subgroupKey = subgroupKey;
	}

	public TaxonRecord(String taxonomicKey, String scientificName, String commonName) {
		this(taxonomicKey, 0, scientificName, "", "", commonName, "", 0, "", "");
	}

	public String taxonomicKey;
	public int tsn;
	public String scientificName;
	public String attribute;
	public String authority;
	/** Common_Names_English: the English names, joined with ", " */
	public String commonName;
	public String rank;
	public int rankSequence;
	public String groupKey;
	public String subgroupKey;
	/** The row of RODIS_TAXON it was read from, as a cached taxon's suggestion hands it on */
	public long rowId;
}
