/*
 * Prepares what the encrypted database needs: a shared SQLCipher hook, a system folder path, a
 * copy of the bundled ICU data zip, and an identifier string and a key string built from build
 * fields and the first Google account. The constructor picks external storage or, when that is
 * neither readable nor writable, the app's internal files folder. installIcuData resolves that
 * path through a new instance, then creates the folder and copies the asset there once.
 */
package com.Fenletia.Utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabaseHook;

public final class DatabaseSetup {

    public static SQLiteDatabaseHook hook = new CipherPragmaHook();

    private String systemPath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/RODIS/System";

    private File zipFile = new File(systemPath + "/icudt46l.zip");

    Context context;

    /**
     * Falls back to internal storage only when external storage is both unreadable and unwritable;
     * a read-only mount keeps the external path, and the zip path is rebuilt to match.
     */
    public DatabaseSetup(final Context paramContext) {
        context = paramContext;
        StorageState storage = new StorageState();
        if (!storage.isReadable() && !storage.isWritable()) {
            systemPath = context.getFilesDir().getAbsolutePath() + "/RODIS/System";
            zipFile = new File(systemPath + "/icudt46l.zip");
        }
    }

    /**
     * Builds "35", then 13 digits, each the length of one Build field mod 10 (a 12-character MODEL
     * gives 2), then the first Google account name if there is one; with no account the result is
     * 15 characters.
     */
    public static String getDeviceId(final Context paramContext) {
        String ID = "35";
        String temp = "";
        ID += new StringBuilder().append(Build.BOARD.length() % 10)
                                 .append(Build.BRAND.length() % 10)
                                 .append(Build.CPU_ABI.length() % 10)
                                 .append(Build.DEVICE.length() % 10)
                                 .append(Build.DISPLAY.length() % 10)
                                 .append(Build.HOST.length() % 10)
                                 .append(Build.ID.length() % 10)
                                 .append(Build.MANUFACTURER.length() % 10)
                                 .append(Build.MODEL.length() % 10)
                                 .append(Build.PRODUCT.length() % 10)
                                 .append(Build.TAGS.length() % 10)
                                 .append(Build.TYPE.length() % 10)
                                 .append(Build.USER.length() % 10).toString();
        Account[] accounts = AccountManager.get(paramContext).getAccountsByType("com.google");
        if (accounts.length > 0) {
            temp = accounts[0].name;
            ID += temp;
        }
        return ID;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here.
     */
    private static void copyStream(final InputStream input, final OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Builds "35", then the first Google account name if there is one, then a fixed 40-character
     * suffix, and keeps the first 40 characters. The suffix makes the string at least 42 long, so
     * the cut never fails; with a 10-character name, 12 leading characters are followed by the
     * suffix's first 28.
     */
    public static String getDatabaseKey(final Context paramContext) {
        String databaseKey = "35";
        String part1 = "";
        String part2 = "";
        Account[] accounts = AccountManager.get(paramContext).getAccountsByType("com.google");
        if (accounts.length > 0) {
            part1 = accounts[0].name;
            databaseKey += part1;
        }
        part2 = new StringBuilder(40).append("REPLA").append("CE_WI").append("TH_DA")
                                   .append("TABAS").append("E_KEY").append("_PLAC")
                                   .append("EHOLD").append("ER___").toString();
        databaseKey += part2;
        databaseKey = databaseKey.substring(0, 40);
        return databaseKey;
    }

    public static void installIcuData(final Context context) {
        DatabaseSetup databaseUtils = new DatabaseSetup(context);
        File icuDirectory = new File(databaseUtils.getSystemPath());
        // Copies only when the zip is absent, so an existing file is never overwritten.
        if (!(databaseUtils.zipFile.exists())) {
            if (!(icuDirectory.exists())) {
                icuDirectory.mkdirs();
            }
            try {
                InputStream from = context.getAssets().open("icudt46l.zip");
                OutputStream toFile =
                        new FileOutputStream(databaseUtils.getSystemPath() + "/icudt46l.zip");
                copyStream(from, toFile);
                from.close();
                toFile.flush();
                toFile.close();
            } catch (Exception e) {
                Log.e("DatabaseUtils", e.getMessage());
            }
        }
    }

    public final String getSystemPath() {
        return systemPath;
    }
}
