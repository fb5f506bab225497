// Stand-in for the Dropbox SDK's thumbnail format.
package com.dropbox.client2;

public enum i {
	PNG
}
