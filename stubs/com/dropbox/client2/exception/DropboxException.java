// Stand-in for the Dropbox SDK's base exception: a call on the local account folder failed.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}
}
