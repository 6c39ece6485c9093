package com.Fenletia.Nbn;

public final class SearchResult {

	public SearchResult(String Key, String Name, boolean Selected, String Label) {
		key = Key;

		// A null name falls back to the key, so the name is null only when the key is too.
		if (Name == null)
			name = key;
		else
			name = Name;
		selected = Selected;
		label = Label;
	}

	public String key;
	public String name;
	public boolean selected;
	public String label;
}
