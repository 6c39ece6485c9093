/*
 * A plain list of taxon records filled by the custom reader.
 */
package com.Fenletia.Nbn;

import java.util.ArrayList;

public final class TaxonList extends ArrayList<TaxonRecord>{

}
