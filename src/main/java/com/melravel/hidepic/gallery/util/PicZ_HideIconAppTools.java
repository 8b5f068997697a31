/*
 * Switches an app component on or off through the package manager, reports its current state, and
 * checks device-admin status. Each enable or disable pair shares one path: the two-argument form
 * passes DONT_KILL_APP to the three-argument form. The three-argument form builds a component name
 * from the context and class, then writes the new state. setComponentEnabled picks one pair by a
 * boolean flag.
 */
package com.melravel.hidepic.gallery.util;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.melravel.hidepic.gallery.PicZ_FragmentActivityMain;

public class PicZ_HideIconAppTools {
	public static  void disableComponent(Context context, Class cla) {
		disableComponent(context, cla, PackageManager.DONT_KILL_APP );
	}

	/**
	 * A null context or class returns without doing anything. killProc is passed through unchanged
	 * as the flags argument of the call.
	 */
	public static  void disableComponent(Context context, Class cla, int killProc) {
		if(context == null || cla == null) return;
		PackageManager packageManager = context.getPackageManager();
		ComponentName componentName = new ComponentName(context, cla);
		packageManager.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_DISABLED, killProc);
	}
	
	public static  void enableComponent(Context context, Class cla) {
		enableComponent(context, cla,PackageManager.DONT_KILL_APP);
	}
	
	public static  void enableComponent(Context context, Class cla, int killProc) {
		if(context == null || cla == null) return;
		PackageManager packageManager = context.getPackageManager();

		ComponentName componentName = new ComponentName(context, cla);
		packageManager.setComponentEnabledSetting(componentName,PackageManager.COMPONENT_ENABLED_STATE_ENABLED, killProc);
	}
	
	/**
	 * Any state other than explicitly disabled counts as enabled, so a component still in its
	 * default state yields true. Null input yields false.
	 */
	public static boolean isComponentEnabled(Context context, Class cla) {
		if(context == null || cla == null) return false;
		PackageManager packageManager = context.getPackageManager();
		ComponentName componentName = new ComponentName(context, cla);
		int enable = packageManager.getComponentEnabledSetting(componentName);
		return enable != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
	}
	
	
    /**
     * true routes to enableComponent and false to disableComponent, both using DONT_KILL_APP.
     */
    public static void setComponentEnabled(Context context,Class cla,boolean enable){
    	if(enable)
    		enableComponent(context, cla);
    	else
    		disableComponent(context, cla);
    }
    
    
    @SuppressLint("NewApi")
	public static boolean isDeviceAdminActive(Context context){
    	DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The name combines this app's package with the main activity class, and isAdminActive
        // looks that name up among the active admins.
        ComponentName mDeviceAdminSample =  new ComponentName(context, PicZ_FragmentActivityMain.class);
                         
         return dpm.isAdminActive(mDeviceAdminSample);
            
    }
	

}
