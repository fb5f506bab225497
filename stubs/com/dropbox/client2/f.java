// Stand-in for the Dropbox SDK's entry (file or folder) of the account folder.
package com.dropbox.client2;

import java.util.List;

public class f {
	/** True for a folder. */
	public boolean d;
	/** Path in the account, "/" for the root. */
	public String g;
	/** The folder's entries when it was listed, else null. */
	public List<f> n;

	f(String path, boolean isDir) {
		g = path;
		d = isDir;
	}

	/** The entry's name: the last part of its path. */
	public String a() {
		return g.substring(g.lastIndexOf('/') + 1);
	}

	/** The path of the folder that holds this entry ("/" for the root itself). */
	public String b() {
		int slash = g.lastIndexOf('/');
		return slash <= 0 ? "/" : g.substring(0, slash);
	}
}
