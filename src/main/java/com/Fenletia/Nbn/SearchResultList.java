package com.Fenletia.Nbn;

import java.util.ArrayList;

/**
 * A plain list of SearchResult with no added behaviour.
 */
public final class SearchResultList extends ArrayList<SearchResult> {

}
