// Stand-in for the Dropbox SDK's API: a local folder (see accountFolder) stands for the account.
package com.dropbox.client2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class DropboxAPI<S extends AndroidAuthSession> {
	private final S session;

	public DropboxAPI(S session) {
		this.session = session;
	}

	public S a() {
		return session;
	}

	/** The folder that stands for the account. */
	public static File accountFolder() {
		String folder = System.getProperty("dropbox.folder");
		return folder != null ? new File(folder) : new File(Environment.getExternalStorageDirectory(), "Dropbox");
	}

	private File toFile(String path) throws DropboxException {
		if (!session.i()) throw new DropboxException("Session is not linked");
		File file = new File(accountFolder(), path);
		if (!file.exists()) throw new DropboxException("Not found: " + path);
		return file;
	}

	private static String normalize(String path) {
		String p = path.replaceAll("/+", "/");
		if (!p.startsWith("/")) p = "/" + p;
		return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}

	/** Metadata of path; with list set, a folder's entries too (at most fileLimit of them). */
	public f a(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File file = toFile(path);
		String p = normalize(path);
		f entry = new f(p, file.isDirectory());
		if (list && entry.d) {
			File[] files = file.listFiles();
			if (files == null) throw new DropboxException("Folder can't be read: " + path);
			if (files.length > fileLimit) throw new DropboxException("Too many entries: " + path);
			entry.n = new ArrayList<f>();
			for (File child : files) entry.n.add(new f((p.equals("/") ? "" : p) + "/" + child.getName(), child.isDirectory()));
		}
		return entry;
	}

	/** A link the player opens to stream the file at path. */
	public e a(String path, boolean ssl) throws DropboxException {
		File file = toFile(path);
		if (file.isDirectory()) throw new DropboxException("Not a file: " + path);
		return new e(Uri.fromFile(file).toString());
	}

	/** A thumbnail of the image at path; other files have none. */
	public InputStream a(String path, j size, i format) throws DropboxException {
		Bitmap image = BitmapFactory.decodeFile(toFile(path).getPath());
		if (image == null) throw new DropboxException("No thumbnail: " + path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createScaledBitmap(image, size.size, size.size, true).compress(Bitmap.CompressFormat.PNG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
