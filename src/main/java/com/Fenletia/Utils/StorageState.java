/*
 * Takes one snapshot of the external storage state at construction and reports it as readable and
 * writable flags.
 */
package com.Fenletia.Utils;

import android.os.Environment;

public final class StorageState {

    boolean readable = false;
    boolean writable = false;

    public StorageState() {
        String extState = Environment.getExternalStorageState();
        // Mounted gives both true, a read-only mount gives readable only, and any other state
        // gives both false.
        if (Environment.MEDIA_MOUNTED.equals(extState)) {
            writable = true;
            readable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extState)) {
            readable = true;
            writable = false;
        } else {
            writable = false;
            readable = false;
        }
    }

    public final boolean isReadable() {
        return readable;
    }

    public final boolean isWritable() {
        return writable;
    }

}
