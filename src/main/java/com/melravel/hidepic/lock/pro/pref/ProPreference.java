/*
 * Declares one accessor that hands out a helper typed only as Object, so callers cast it before
 * use.
 */
package com.melravel.hidepic.lock.pro.pref;

public interface ProPreference {
    public Object getHelper();
}
