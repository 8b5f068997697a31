/*
 * Plain holder for a password string and an int type value; they start as null and 0 until their
 * setters run.
 */
package com.melravel.hidepic.gallery.model;

public class PicZ_ModelPassword {
    private String mPassword;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }
}
