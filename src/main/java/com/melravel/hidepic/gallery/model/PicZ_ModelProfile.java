/*
 * An empty class with no fields or methods of its own.
 */
package com.melravel.hidepic.gallery.model;

public class PicZ_ModelProfile {
}
