/*
 * Stand-in for the outside Environment2 library, which no registry serves here: finds a secondary
 * external storage only where the system names one (SECONDARY_STORAGE) that exists as a directory.
 */
package de.jockels.open;

import java.io.File;

public class Environment2 {
	public static boolean isSecondaryExternalStorageAvailable() {
		String path = System.getenv("SECONDARY_STORAGE");
		return path != null && new File(path).isDirectory();
	}

	public static File getSecondaryExternalStorageDirectory() throws NoSecondaryStorageException {
		if (!isSecondaryExternalStorageAvailable()) {
			throw new NoSecondaryStorageException();
		}
		return new File(System.getenv("SECONDARY_STORAGE"));
	}
}
