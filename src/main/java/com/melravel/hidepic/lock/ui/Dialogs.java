/*
 * Two information dialogs that share one title and an OK button with no listener, so OK only
 * closes them; they differ only in message.
 */
package com.melravel.hidepic.lock.ui;

import android.app.AlertDialog;
import android.content.Context;

import com.melravel.hidepicvideo.R;

/**
 * Messages shown by the change-icon screen after a launcher is switched.
 */
public class Dialogs {

	public static void ShowIcondialog(Context context) {
		show(context, R.string.lock_icon_restored);
	}

	public static void HideIconChangeDialog(Context context) {
		show(context, R.string.lock_icon_changed);
	}

	/**
	 * message is a string resource id, passed straight to setMessage.
	 */
	private static void show(Context context, int message) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.lock_change_icon_title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, null)
				.show();
	}
}
