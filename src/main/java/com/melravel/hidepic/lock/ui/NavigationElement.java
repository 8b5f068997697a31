/*
 * Describes one navigation entry as a title value and an integer type that matches one of the
 * fourteen TYPE_ constants.
 */
package com.melravel.hidepic.lock.ui;

public class NavigationElement {

	public static final int TYPE_STATUS = 0;

    public static final int TYPE_APPS = 1;

    public static final int TYPE_CHANGE = 2;

    public static final int TYPE_INTRUDER = 3;

    public static final int TYPE_SETTINGS = 4;

    public static final int TYPE_PRO = 5;

    public static final int TYPE_TEST = 6;

    public static final int TYPE_CHANGE_APP_ICON = 7;

    public static final int TYPE_ABOUT = 8;

    public static final int TYPE_MORE = 9;

    public static final int TYPE_STATISTICS = 10;
    
    public static final int TYPE_BCAKUP_RESTORE = 11;
    
    public static final int TYPE_HELP = 12;
    
    public static final int TYPE_ACTIVITY_CAMERA = 13;
	
	/**
	 * The title is held as an int, not as text.
	 */
	public int title;

    /**
     * Expected to hold one of the TYPE_ values from 0 to 13; nothing here checks it.
     */
    public int type;
}
