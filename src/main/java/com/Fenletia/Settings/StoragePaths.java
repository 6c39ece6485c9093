package com.Fenletia.Settings;

import android.content.Context;
import android.os.Environment;

import com.Fenletia.Utils.StorageState;

public final class StoragePaths {	
	public static String BASE_URL="http://www.biodata.example/RART/";

	public static String getTempDir(Context context) {
		String rv;
		StorageState ss = new StorageState();
		// External storage is used when it is writable; otherwise the app's internal files
		// directory.
		if (ss.isWritable())
			rv = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RODIS/Temp";
		else
			rv = context.getFilesDir().getAbsolutePath() + "/RODIS/Temp";
		return rv;		
	}
}
