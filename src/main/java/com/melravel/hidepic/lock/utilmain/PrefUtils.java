package com.melravel.hidepic.lock.utilmain;

import android.content.Context;
import android.text.TextUtils;

import com.melravel.hidepic.gallery.db.PicZ_DbHelper;

/**
 * Reads the lock password from the profile table of the app database.
 */
public class PrefUtils {
	private Context mContext;

	public PrefUtils(Context context) {
		mContext = context;
	}

	public boolean isCurrentPasswordEmpty() {
		return TextUtils.isEmpty(PicZ_DbHelper.getInstance(mContext.getApplicationContext())
				.getValue(PicZ_DbHelper.KEY_PASSWORD));
	}
}
