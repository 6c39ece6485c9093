/*
 * An in-memory cursor of taxon rows whose column names are fixed at construction.
 */
package com.Fenletia.Nbn;

import net.sqlcipher.MatrixCursor;

public final class TaxonCursor extends MatrixCursor {

	public TaxonCursor(String[] columnNames) {
		super(columnNames);
	}

}
