/*
 * A plain list of synonym records filled by the custom reader.
 */
package com.Fenletia.Nbn;

import java.util.ArrayList;

public final class SynonymList extends ArrayList<SynonymRecord>{

}
