// Stand-in for the Dropbox v1 SDK (not served): a file too big for Dropbox.
package com.dropbox.client2.exception;

public class DropboxFileSizeException extends DropboxException {

	public DropboxFileSizeException(String message) {
		super(message);
	}
}
