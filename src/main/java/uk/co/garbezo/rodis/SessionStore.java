package uk.co.garbezo.rodis;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The session's current recording file, kept in FilePrefs where the record screens read it, and
 * the text about the session that error reports carry.
 */
public final class SessionStore {

	// Remembered so that the no-argument getSessionInfo can still name the current file.
	private static Context appContext;
	private final FilePrefs filePrefs;

	public SessionStore(Context context) {
		appContext = context.getApplicationContext();
		filePrefs = new FilePrefs(context);
	}

	public void setFileId(int fileId) {
		filePrefs.setId(fileId);
	}

	public String getTitle() {
		return filePrefs.getFileName();
	}

	public static String getSessionInfo() {
		return getSessionInfo(appContext);
	}

	public static String getSessionInfo(Context context) {
		StringBuilder info = new StringBuilder("Device: ").append(Build.MANUFACTURER).append(' ')
				.append(Build.MODEL).append("\nAndroid: ").append(Build.VERSION.RELEASE)
				.append(" (SDK ").append(Build.VERSION.SDK_INT).append(')');
		if (context != null) {
			appContext = context.getApplicationContext();
			try {
				PackageInfo app = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				info.append("\nApp: ").append(app.packageName).append(' ').append(app.versionName);
			} catch (Exception e) {
				info.append("\nApp: ").append(context.getPackageName());
			}
			FilePrefs prefs = new FilePrefs(context);
			info.append("\nFile: ").append(prefs.getId()).append(' ').append(prefs.getFileName());
		}
		return info.toString();
	}
}
