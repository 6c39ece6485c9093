package com.Fenletia.Nbn;

import java.util.ArrayList;

/**
 * A plain list of TaxonGroup with no added behaviour.
 */
public final class GroupList extends ArrayList<TaxonGroup> {

}
