/*
 * Holds one compile-time flag, DEBUG, which is set to false.
 */
package com.melravel.hidepic.lock;

public abstract class Constants {
	public static final boolean DEBUG = false;
}
