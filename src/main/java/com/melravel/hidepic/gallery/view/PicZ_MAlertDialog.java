/*
 * A plain AlertDialog.Builder subclass that only passes the context on to its parent.
 */
package com.melravel.hidepic.gallery.view;

import android.app.AlertDialog;
import android.content.Context;

public class PicZ_MAlertDialog extends AlertDialog.Builder {

	public PicZ_MAlertDialog(Context context) {
		super(context);
	}

}
