/*
 * Plain holder pairing an int theme value with a text label; the getters and setters read and
 * write the fields directly.
 */
package com.melravel.hidepic.gallery.model;

public class PicZ_ModelThemes {
    private int mTheme;
    private String mText;

    public String getText() {
        return mText;
    }

    public int getTheme() {
        return mTheme;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setTheme(int theme) {
        this.mTheme = theme;
    }
}
