package com.brirevo.core.logging;

import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils2 {

	/**
	 * Reads a whole file as text. A missing or unreadable file throws IOException.
	 */
	public static String readFile(final String path) throws IOException {
		return StreamUtils.readToString(new FileInputStream(path));
	}
}
