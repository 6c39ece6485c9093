/*
 * SQLCipher hook that sets key defaults before the key is applied; postKey does nothing.
 */
package com.Fenletia.Utils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;

final class CipherPragmaHook implements SQLiteDatabaseHook {
    CipherPragmaHook() {
    }

    @Override
    public final void postKey(final SQLiteDatabase database) {
    }

    @Override
    public final void preKey(final SQLiteDatabase database) {
        // This runs in preKey, so page HMAC is already off and key derivation already uses 4000
        // iterations when the key opens the database.
        database.rawExecSQL("PRAGMA cipher_default_use_hmac = off;");
        database.rawExecSQL("PRAGMA cipher_default_kdf_iter = 4000;");
    }
}
