package com.Fenletia.Nbn;

import com.Fenletia.Utils.DatabaseCursorFactory;
import com.Fenletia.Utils.DatabaseSetup;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Opens the owner's installed taxon file. The file name and key are read at each open, because the
 * owner's subclass sets them after this opener is built. A missing file is not created.
 */
final class TaxonDatabaseOpener {

	final TaxonDatabase owner;

	private SQLiteDatabase database;

	public TaxonDatabaseOpener(TaxonDatabase owner) {
		this.owner = owner;
		SQLiteDatabase.loadLibs(TaxonDatabase.appContext, new File(owner.setup.getSystemPath()));
	}

	/**
	 * Hands out the open handle again while it is open; the caller may close it.
	 */
	public final SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen())
			database = SQLiteDatabase.openDatabase(owner.getTaxonDir() + File.separator + owner.databaseFileName,
					owner.databaseKey, new DatabaseCursorFactory(), SQLiteDatabase.OPEN_READWRITE, DatabaseSetup.hook);
		return database;
	}
}
