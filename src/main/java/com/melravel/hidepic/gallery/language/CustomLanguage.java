package com.melravel.hidepic.gallery.language;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class CustomLanguage {
 
    protected static Locale mOriginalLocale;
 
    static {
        // Store the initial language so that the user can always reset to it
        mOriginalLocale = Locale.getDefault();
    }
 
    // Initialize the session with the previously selected language
    public static void init(ContextWrapper context, String langPrefName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        init(context, langPrefName, prefs);
    }
 
    // Initialize the session with the previously selected language that has been stored in the Android SharedPreferences
    public static void init(ContextWrapper context, String langPrefName, SharedPreferences prefs) {
        // A missing preference reads as "", which without forceUpdate leaves the locale alone.
        setLanguage(context, prefs.getString(langPrefName, ""));
    }
 
    // set language
    public static void setLanguage(ContextWrapper context, String languageCode) {
        setLanguage(context, languageCode, false);
    }
 
    // set language; an empty code with forceUpdate resets to the original locale
    public static void setLanguage(ContextWrapper context, String languageCode, boolean forceUpdate) {
        // Stays null unless a code is applied; then the language, region and default locale all
        // change together.
        Locale locale = null;
        boolean isEmpty = languageCode.equals("");
        try {
            // An empty code without forceUpdate returns with nothing changed, so a missing
            // preference keeps the current locale.
            if (!isEmpty || forceUpdate) {
 
                // if language has to be reseted or overwritten
                if (languageCode.equals("")) {
                    locale = mOriginalLocale;
                } else if (languageCode.contains("-r") || languageCode.contains("-")) {
                    // locales with a specific region
                    String[] language_region = languageCode.split("\\-(r)?");
                    // The split takes "-r" or "-", so "pt-rBR" and "pt-BR" both give language "pt"
                    // and region "BR".
                    locale = new Locale(language_region[0], language_region[1]);
                } else {
                    locale = new Locale(languageCode);
                }
                if (locale != null) {
                    Resources resources = context.getBaseContext().getResources();
                    // Get screen metrics
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    // Get configuration
                    Configuration conf = resources.getConfiguration();
                    // Set locale and update configuration
                    conf.locale = locale;
                    // The same Configuration object from these resources is changed and then
                    // applied with the current display metrics.
                    resources.updateConfiguration(conf, dm);
                    // Set new default locale
                    Locale.setDefault(locale);
                }
            }
        } catch (Exception e) {
 
        }
    }
 
    // get the original language
    public static Locale getOriginalLocale() {
        return mOriginalLocale;
    }
}
