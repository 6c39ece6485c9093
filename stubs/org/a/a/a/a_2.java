// Stand-in for the file utilities (commons-io FileUtils) that this app's copy names org.a.a.a.a_2:
// it hands on to commons-io.
package org.a.a.a;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public final class a_2 {

	/** Copies a directory with the files that the filter accepts. */
	public static void a(File srcDir, File destDir, FileFilter filter) throws IOException {
		FileUtils.copyDirectory(srcDir, destDir, filter);
	}

	/** Deletes a directory with all it holds. */
	public static void a(File directory) throws IOException {
		FileUtils.deleteDirectory(directory);
	}
}
