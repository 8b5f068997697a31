package com.melravel.hidepic.gallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class PicZ_MLoadMedia {

	private static PicZ_MLoadMedia instance;

	private final LruCache<String, Bitmap> mMemoryCache;

	private PicZ_MLoadMedia(Context context) {
		// Sized in bytes: PicZ_Config.onSize is an eighth of the app's memory class.
		mMemoryCache = new LruCache<String, Bitmap>(PicZ_Config.onSize(context)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	// The thumbnail size is not kept: the cache is shared by every caller.
	public static synchronized PicZ_MLoadMedia getInstance(Context context,
			int width, int height) {
		if (instance == null) {
			instance = new PicZ_MLoadMedia(context.getApplicationContext());
		}
		return instance;
	}

	public LruCache<String, Bitmap> getMemoryCache() {
		return mMemoryCache;
	}
}
