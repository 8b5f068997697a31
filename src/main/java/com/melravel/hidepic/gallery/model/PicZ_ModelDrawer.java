/*
 * Plain holder for a drawer entry: a display name and an int resource value, both set through
 * setters.
 */
package com.melravel.hidepic.gallery.model;

public class PicZ_ModelDrawer {

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    private String name;
    private int resource;
}
