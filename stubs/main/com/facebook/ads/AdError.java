// Stand-in for the Facebook Audience Network SDK (not bundled): an ad load error.
package com.facebook.ads;

public class AdError {
}
