// Stand-in for the Dropbox v1 SDK (not served): a Dropbox call that failed on I/O.
package com.dropbox.client2.exception;

import java.io.IOException;

public class DropboxIOException extends DropboxException {

	public DropboxIOException(IOException e) {
		super(e.toString());
		initCause(e);
	}
}
