// Stand-in for the Facebook Audience Network SDK (not bundled): interstitial callbacks, never called here.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
