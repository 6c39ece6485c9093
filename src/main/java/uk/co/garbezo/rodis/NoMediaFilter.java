package uk.co.garbezo.rodis;

import java.io.File;
import java.io.FileFilter;

/**
 * Chooses what an export copies from a recording's media folder: everything but the .nomedia
 * marker.
 */
final class NoMediaFilter implements FileFilter {

	final FileStorage storage;

	NoMediaFilter(FileStorage storage) {
		this.storage = storage;
	}

	@Override
	public boolean accept(File file) {
		return !file.getName().equals(".nomedia");
	}
}
