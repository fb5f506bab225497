/*
 * Small file helpers: a file length clamped to int, a directory created if it is absent, and a
 * whole file read as text through StreamUtils.
 */
package com.brirevo.core.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

	public static int lengthAsInt(final File file) {
		if (file == null)
			return 0;
		final long lengthLong = file.length();
		// A length of Integer.MAX_VALUE bytes or more becomes Integer.MAX_VALUE. A missing file
		// reports length 0.
		return lengthLong < Integer.MAX_VALUE ? (int) lengthLong : Integer.MAX_VALUE;
	}

	public static File ensureDirectory(final String dirPath) {
		File dir = null;
		if (dirPath != null) {
			File d = new File(dirPath);
			// Returns null when the path is null, names an existing non-directory, or cannot be
			// created.
			if ((d.exists() && d.isDirectory()) || (d.mkdirs() && d.isDirectory())) {
				dir = d;
			}
		}
		return dir;
	}

	/**
	 * Reads a whole file as text. A missing or unreadable file throws IOException.
	 */
	public static String readFile(final String path) throws IOException {
		return StreamUtils.readToString(new FileInputStream(path));
	}

}
