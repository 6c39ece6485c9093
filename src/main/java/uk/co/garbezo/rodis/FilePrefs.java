/*
 * Keeps file-level settings in the private preferences file named filePrefs, each under a fixed
 * key. Every setter commits at once, so a later getter, even on another instance, reads the new
 * value; unset keys give -1 for the id, 0 for the entry date and placeholder text for the name and
 * comment.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.content.SharedPreferences;

public final class FilePrefs {

	Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public FilePrefs(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("filePrefs", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public final int getId() {
		return prefs.getInt("myIDPrefs", -1);
	}

	public final void setId(int id) {
		editor.putInt("myIDPrefs", id);
		editor.commit();
	}
	
	public final void setEntryDate(long entryDate) {
		editor.putLong("myEntryDatePrefs", entryDate);
		editor.commit();
	}
	
	public final void setFileName(String name) {
		// name must not be null, because toString is called on it.
		editor.putString("myFileNamePrefs", name.toString());
		editor.commit();
	}
	
	public final String getFileName() {
		return prefs.getString("myFileNamePrefs", "File Name not entered");
	}
	
	public final void setComment(String comment) {
		editor.putString("myCommentPrefs", comment);
		editor.commit();
	}
	
	public final String getComment() {
		return prefs.getString("myCommentPrefs", "Comment not entered");
	}
	
	public final long getEntryDate() {
		return prefs.getLong("myEntryDatePrefs", 0);
	}

}
