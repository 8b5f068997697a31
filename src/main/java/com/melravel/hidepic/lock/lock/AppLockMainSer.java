/*
 * Shows a modal password dialog that either sets the first password or checks an entry against the
 * stored one. The MD5 hash lives in the app database under KEY_PASSWORD through PicZ_DbHelper, and
 * PrefUtils picks the mode by whether that value is empty. A rejected entry calls showCompare
 * again to build a fresh dialog, so the prompt repeats until it is satisfied or Back finishes the
 * activity.
 */
package com.melravel.hidepic.lock.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.gallery.util.PicZ_Md5;
import com.melravel.hidepic.lock.utilmain.PrefUtils;
import com.melravel.hidepicvideo.R;

/**
 * The password prompt laid over a screen. With no password stored, the first entry becomes the
 * password; otherwise the entry must match, and a wrong one photographs the intruder.
 */
public class AppLockMainSer {

	public static void showCompare(final Context context, final String packageName) {
		final PicZ_DbHelper dbHelper = PicZ_DbHelper.getInstance(context.getApplicationContext());
		// isNew is fixed when this dialog is built; each re-shown dialog reads the database again.
		final boolean isNew = new PrefUtils(context).isCurrentPasswordEmpty();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(isNew ? R.string.lock_create_password : R.string.lock_enter_password);
		final EditText edText = new EditText(context);
		edText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		builder.setView(edText);
		// The prompt only goes away with the right password; Back leaves the locked screen.
		builder.setCancelable(false);
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back finishes only when the dialog sits on an Activity; from any other context
				// the key is not consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && context instanceof Activity) {
					dialog.dismiss();
					((Activity) context).finish();
					return true;
				}
				return false;
			}
		});
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String text = edText.getText().toString();
				if (isNew) {
					if (TextUtils.isEmpty(text)) {
						PicZ_Config.showToastShort(context, context.getString(R.string.lock_empty_password));
						// The positive button has already dismissed this dialog, so an empty entry
						// shows a toast and builds a new one.
						showCompare(context, packageName);
					} else {
						dbHelper.insertValue(PicZ_DbHelper.KEY_PASSWORD, PicZ_Md5.md5(text));
					}
				} else if (!PicZ_Md5.md5(text).equals(dbHelper.getValue(PicZ_DbHelper.KEY_PASSWORD))) {
					PicZ_Config.showToastShort(context, context.getString(R.string.lock_wrong_password));
					// On a mismatch, Out_side_cameraAction is started before the dialog is shown
					// again.
					context.startActivity(new Intent(context, Out_side_cameraAction.class));
					showCompare(context, packageName);
				}
			}
		});
		builder.show();
	}
}
