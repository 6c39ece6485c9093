/*
 * A plain list of subgroups, as filled by the reader and the loader.
 */
package com.Fenletia.Nbn;

import java.util.ArrayList;

public final class SubgroupList extends ArrayList<Subgroup>{

}
