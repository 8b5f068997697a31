// Stand-in for the Facebook Audience Network SDK (not bundled): an ad; none ever loads.
package com.facebook.ads;

public interface Ad {
}
