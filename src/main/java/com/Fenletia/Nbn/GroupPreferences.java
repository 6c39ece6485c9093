/*
 * Stores the chosen taxon group, checklist and checklist result in the private groupPrefs store
 * and rebuilds them on request. Each save writes through one shared editor and commits at once.
 * Reads fall back to defaults when nothing was saved.
 */
package com.Fenletia.Nbn;

import android.content.Context;
import android.content.SharedPreferences;

public final class GroupPreferences {

	public GroupPreferences(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("groupPrefs", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	/**
	 * Returns a placeholder text, not null, when no key was saved, unlike getGroup.
	 */
	public final String getGroupKey() {
		return this.preferences.getString("myGroupKeyPrefs",
				"Group Key not entered");
	}

	public final void saveChecklistResult(int checklistResult) {
		this.editor.putInt("myChecklistResultPrefs", checklistResult);
		this.editor.commit();
	}

	public final void saveGroup(TaxonGroup group) {
		this.editor.putString("myGroupKeyPrefs", group.groupKey);
		this.editor.putString("myGroupNamePrefs", group.groupName);
		this.editor.commit();
	}

	public final void saveChecklist(ChecklistHeader record) {
		this.editor.putInt("myChecklistIdPrefs", record.checklistId);
		this.editor.putString("myChecklistNamePrefs", record.checklistName);
		this.editor.commit();
	}

	/**
	 * With nothing saved, this returns a group with a null key named All.
	 */
	public final TaxonGroup getGroup() {

		String groupKey = this.preferences.getString("myGroupKeyPrefs", null);
		String groupName = this.preferences.getString("myGroupNamePrefs",
				"All");

		return new TaxonGroup(groupKey, groupName);
	}

	/**
	 * Defaults to id 0 and an empty name when no checklist was saved.
	 */
	public final ChecklistHeader getChecklist() {
		int id = this.preferences.getInt("myChecklistIdPrefs", 0);
		String name = this.preferences.getString("myChecklistNamePrefs", "");

		return new ChecklistHeader(id, name);
	}
	
	public final int getChecklistResult() {
		return this.preferences.getInt("myChecklistResultPrefs", 0);

	}
}
