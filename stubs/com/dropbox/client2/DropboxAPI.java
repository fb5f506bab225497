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
import java.util.List;

public class DropboxAPI<S extends AndroidAuthSession> {
	private final S session;

	public DropboxAPI(S session) {
		this.session = session;
	}

	public S getSession() {
		return session;
	}

	/** The folder that stands for the account. */
	public static File accountFolder() {
		String folder = System.getProperty("dropbox.folder");
		return folder != null ? new File(folder) : new File(Environment.getExternalStorageDirectory(), "Dropbox");
	}

	private File toFile(String path) throws DropboxException {
		if (!session.isLinked()) throw new DropboxException("Session is not linked");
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
	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		File file = toFile(path);
		String p = normalize(path);
		Entry entry = new Entry(p, file.isDirectory());
		if (list && entry.isDir) {
			File[] files = file.listFiles();
			if (files == null) throw new DropboxException("Folder can't be read: " + path);
			if (files.length > fileLimit) throw new DropboxException("Too many entries: " + path);
			entry.contents = new ArrayList<Entry>();
			for (File child : files) entry.contents.add(new Entry((p.equals("/") ? "" : p) + "/" + child.getName(), child.isDirectory()));
		}
		return entry;
	}

	/** A link the player opens to stream the file at path. */
	public DropboxLink media(String path, boolean ssl) throws DropboxException {
		File file = toFile(path);
		if (file.isDirectory()) throw new DropboxException("Not a file: " + path);
		return new DropboxLink(Uri.fromFile(file).toString());
	}

	/** A thumbnail of the image at path; other files have none. */
	public InputStream getThumbnailStream(String path, ThumbSize size, ThumbFormat format) throws DropboxException {
		Bitmap image = BitmapFactory.decodeFile(toFile(path).getPath());
		if (image == null) throw new DropboxException("No thumbnail: " + path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createScaledBitmap(image, size.size, size.size, true).compress(Bitmap.CompressFormat.PNG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/** An entry (file or folder) of the account folder. */
	public static class Entry {
		/** True for a folder. */
		public boolean isDir;
		/** Path in the account, "/" for the root. */
		public String path;
		/** The folder's entries when it was listed, else null. */
		public List<Entry> contents;

		Entry(String path, boolean isDir) {
			this.path = path;
			this.isDir = isDir;
		}

		/** The entry's name: the last part of its path. */
		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}

		/** The path of the folder that holds this entry ("/" for the root itself). */
		public String parentPath() {
			int slash = path.lastIndexOf('/');
			return slash <= 0 ? "/" : path.substring(0, slash);
		}
	}

	/** A media link: the URL the player opens. */
	public static class DropboxLink {
		public final String url;

		DropboxLink(String url) {
			this.url = url;
		}
	}

	public enum ThumbFormat {
		PNG
	}

	public enum ThumbSize {
		ICON_32x32(32);

		final int size;

		ThumbSize(int size) {
			this.size = size;
		}
	}
}
