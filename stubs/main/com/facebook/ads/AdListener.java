// Stand-in for the Facebook Audience Network SDK (not bundled): ad callbacks, never called here.
package com.facebook.ads;

public interface AdListener {

	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
