/*
 * Plain holder pairing a backup's file path with its name; both stay null until their setters run.
 */
package com.melravel.hidepic.gallery.model;

public class PicZ_ModelBackup {
    private String mPathBackup;
    private String mNameBackup;

    public String getPathBackup() {
        return mPathBackup;
    }

    public void setPathBackup(String pathBackup) {
        this.mPathBackup = pathBackup;
    }

    public String getNameBackup() {
        return mNameBackup;
    }

    public void setNameBackup(String nameBackup) {
        this.mNameBackup = nameBackup;
    }
}
