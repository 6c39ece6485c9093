// Stand-in for the species lists the download server serves (Rodis_Android_UK.sqlite and
// Rodis_Android_ITIS.sqlite), which the app cannot ship. A small sample of each is kept as SQL text
// in stubs/dictionaries/; this builds the database file from it, keyed as the app opens that list.
package com.Fenletia.Nbn;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.sqlcipher.database.SQLiteDatabase;

public final class SampleDictionary {

	/** The SQL text, one file per list, named after its database file; relative to the project folder */
	public static final File SQL_DIR = new File("stubs/dictionaries");

	/** Builds the list of this dictionary (UkTaxonSource or GlobalTaxonSource) into target. */
	public static File build(TaxonDatabase dictionary, File target) throws IOException {
		File sql = new File(SQL_DIR, dictionary.getDatabaseFileName().replace(".sqlite", ".sql"));
		StringBuilder text = new StringBuilder();
		for (String line : Files.readAllLines(sql.toPath(), StandardCharsets.UTF_8))
			if (!line.startsWith("--"))
				text.append(line).append('\n');
		target.getParentFile().mkdirs();
		target.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(target, dictionary.databaseKey, null, null);
		try {
			for (String statement : text.toString().split(";\\s*\n"))
				if (statement.trim().length() > 0)
					db.execSQL(statement);
		} finally {
			db.close();
		}
		return target;
	}

	/** Installs the list where the dictionary looks for it. */
	public static File install(TaxonDatabase dictionary) throws IOException {
		return build(dictionary, new File(dictionary.getTaxonDir(), dictionary.getDatabaseFileName()));
	}
}
