// Stand-in for the Dropbox v1 SDK (not served): sign-in that links at once, with no account.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

/**
 * Unlike the SDK, which sends the user to Dropbox to sign in, startAuthentication links at once
 * and uses the app key pair as the access tokens.
 */
public class AndroidAuthSession implements Session {
	private final AppKeyPair appKeys;
	private AccessTokenPair accessTokens;
	private boolean started;

	public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType type) {
		this(appKeys, type, null);
	}

	public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType type, AccessTokenPair accessTokens) {
		this.appKeys = appKeys;
		this.accessTokens = accessTokens;
	}

	public void startAuthentication(Context context) {
		started = true;
		accessTokens = new AccessTokenPair(appKeys.key, appKeys.secret);
	}

	public boolean authenticationSuccessful() {
		return started;
	}

	public void finishAuthentication() {
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokens;
	}
}
