/*
 * Keeps media settings in the private preferences file named mediaPrefs: file id, record id, entry
 * mode and media file name. Each setter commits at once; unset values read back as 0 for both ids,
 * 1 for the entry mode and placeholder text for the file.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.content.SharedPreferences;

public final class MediaPrefs {

	Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public MediaPrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("mediaPrefs", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public final long getFileId() {
		return prefs.getLong("myFileIDPrefs", 0);
	}

	public final void setEntryMode(int id) {
		editor.putInt("myEntryModePrefs", id);
		editor.commit();
	}

	public final void setFileId(long fileId) {
		editor.putLong("myFileIDPrefs", fileId);
		editor.commit();
	}

	public final void setMediaFile(String mediaFile) {
		editor.putString("myMediaFilePrefs", mediaFile);
		editor.commit();
	}

	/**
	 * Stored as a primitive long and boxed on return, so it is never null.
	 */
	public final Long getRecordId() {
		return prefs.getLong("myRecordIDPrefs", 0);
	}

	public final void setRecordId(long recordId) {
		editor.putLong("myRecordIDPrefs", recordId);
		editor.commit();
	}

	public final String getMediaFile() {
		return prefs.getString("myMediaFilePrefs", "File not entered");
	}

	public final int getEntryMode() {
		return prefs.getInt("myEntryModePrefs", 1);
	}

}
