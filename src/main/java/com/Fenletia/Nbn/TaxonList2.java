package com.Fenletia.Nbn;

import java.util.ArrayList;

/**
 * A list of ChecklistDetail entries; DictionaryDataSource.convertList turns it into a TaxonList.
 */
public final class TaxonList2 extends ArrayList<ChecklistDetail>
{

}
