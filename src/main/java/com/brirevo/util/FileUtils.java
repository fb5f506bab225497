package com.brirevo.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Copies a private file into the external cache folder, where another app (a mail client) may
	 * read it, and returns the copy. If it can't be copied the private file is returned.
	 */
	public static File getShareableFile(final Context context, final File file) {
		File dir = context.getExternalCacheDir();
		if (dir == null)
			return file;
		File copy = new File(dir, file.getName());
		try {
			InputStream in = new FileInputStream(file);
			OutputStream out = new FileOutputStream(copy);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				in.close();
				out.close();
			}
			return copy;
		} catch (IOException e) {
			e.printStackTrace();
			return file;
		}
	}
}
