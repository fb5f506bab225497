// Stand-in for the Dropbox SDK's thumbnail size.
package com.dropbox.client2;

public enum j {
	ICON_32x32(32);

	final int size;

	j(int size) {
		this.size = size;
	}
}
