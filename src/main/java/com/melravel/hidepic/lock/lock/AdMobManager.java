/*
 * Declares an empty class that has no fields or methods.
 */
package com.melravel.hidepic.lock.lock;

public class AdMobManager {
}
