// Stand-in for the Dropbox v1 SDK (not served): the session type and its access types.
package com.dropbox.client2.session;

public interface Session {

	enum AccessType { APP_FOLDER }
}
