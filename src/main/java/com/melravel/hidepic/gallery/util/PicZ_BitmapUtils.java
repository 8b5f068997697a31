/*
 * Loads image and video bitmaps from files, MediaStore ids or paths, mostly at reduced size to
 * save memory. Most helpers catch their own failures, several including OutOfMemoryError, and
 * return null rather than throw, so callers must check for null. Video thumbnails come from
 * MediaStore by id or path, from ThumbnailUtils, or from a frame pulled with
 * MediaMetadataRetriever.
 */
package com.melravel.hidepic.gallery.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

public class PicZ_BitmapUtils {

	/**
	 * Starts at 3 for largerSize, else 2, and keeps that when the image fits; otherwise it uses
	 * the shorter side's rounded ratio: 3000x2000 for 500x500 is wider than high, so
	 * round(2000/500) = 4.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight, boolean largerSize) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = largerSize ? 3 : 2;

		if (height > reqHeight || width > reqWidth) {
			if (width <= height) {
				inSampleSize = Math.round((float) width
						/ (float) reqWidth);
			} else {
				inSampleSize = Math.round((float) height
						/ (float) reqHeight);
			}
		}
		return inSampleSize;
	}

	/**
	 * Shared options, read only by getThumbnailVideosById, that ask the decoder to subsample by 3.
	 */
	private static final BitmapFactory.Options options = new BitmapFactory.Options();

	static {
		options.inSampleSize = 3;
	}

	// get video thumbnail
	public static Bitmap createThumbnailVideos(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = ThumbnailUtils.createVideoThumbnail(path,
					MediaStore.Images.Thumbnails.MINI_KIND);
		} catch (Exception e) {
		}
		return bitmap;
	}

	// get bitmaps from big files
	public static Bitmap decodeFile(String filePath, int reqHeight,
			int reqWidth, boolean largerSize) {
		Bitmap bitmapDecode = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.inSampleSize = calculateInSampleSize(o, reqWidth, reqHeight,
					false);
			BitmapFactory.decodeFile(filePath, o);
			int scale = 1;
			if (o.outHeight > reqHeight || o.outWidth > reqWidth) {
				// Picks a power of two from the rounded log base 0.5 of the larger request-to-size
				// ratio: 4000x3000 with both requests 500 gives ratios 0.125 and 0.167, log about
				// 2.58, rounded 3, so scale 8.
				scale = (int) Math.pow(
						2.0,
						(int) Math.round(Math.log(Math.max(
								reqHeight / (double) o.outWidth,
								reqWidth / (double) o.outHeight))
								/ Math.log(0.5)));
				// An oversize image whose ratio rounds to scale 1 is still halved.
				if (scale == 1) {
					scale = 2;
				}
			}
			// New options clear inJustDecodeBounds so this pass decodes pixels.
			o = new BitmapFactory.Options();
			o.inSampleSize = scale;
			bitmapDecode = BitmapFactory.decodeFile(filePath, o);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		return bitmapDecode;

	}

	/**
	 * Inserts the bitmap into the MediaStore images table and returns the new content URI as a
	 * string, or null if the insert fails.
	 */
	public static String getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return path;
	}

	public static Bitmap getThumbnailById(Context context,
			long id, int reqSize, boolean isHighDetail) throws Exception {
		Bitmap bmp = null;
		try {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// The options are fresh, so outWidth and outHeight are 0 and, for a non-negative
			// reqSize, the sample is simply 3 with isHighDetail or 2 without.
			option.inSampleSize = calculateInSampleSize(option, reqSize,
					reqSize, isHighDetail);
			bmp = MediaStore.Images.Thumbnails.getThumbnail(
					context.getContentResolver(), id,
					MediaStore.Images.Thumbnails.MINI_KIND, option);
		} catch (Exception e) {
		}
		return bmp;
	}

	/**
	 * Gets the small MICRO_KIND image thumbnail with default options.
	 */
	public static Bitmap getThumbnailByIdMinThumbnail(
			ContentResolver contentResolver, long id) throws Exception {
		Bitmap bmp = null;
		try {
			bmp = MediaStore.Images.Thumbnails.getThumbnail(contentResolver,
					id, MediaStore.Images.Thumbnails.MICRO_KIND,
					new BitmapFactory.Options());
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		return bmp;
	}

	public static Bitmap getThumbnailVideosById(Context context, long id) {
		Bitmap bmp = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			// MINI_KIND video thumbnail, decoded with the shared sample-size-3 options.
			bmp = MediaStore.Video.Thumbnails.getThumbnail(resolver, id,
					MediaStore.Video.Thumbnails.MINI_KIND, options);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		}
		return bmp;
	}

	public static Bitmap getThumbnailVideosByPath(Context context, String path) {
		// Matches the file path against the DATA column to find the video's MediaStore id, then
		// loads the thumbnail by that id; no match gives null.
		Cursor cursor = context
				.getContentResolver()
				.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.VideoColumns._ID },
						MediaStore.Video.VideoColumns.DATA + "=?",
						new String[] { path }, null);
		Bitmap bmp = null;
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					int id = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Video.VideoColumns._ID));
					cursor.close();
					bmp = getThumbnailVideosById(context, id);
				}
			} catch (OutOfMemoryError e) {
			} finally {
				cursor.close();
			}
		}
		return bmp;
	}

	/**
	 * Returns the file path stored for an image's MINI_KIND thumbnail, or null if the cursor is
	 * null or empty.
	 */
	public static String getUriThumbnail(Context context, long id) {
		String thumbnail = null;
		Cursor c = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(),
				id, MediaStore.Images.Thumbnails.MINI_KIND, null);
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				thumbnail = c.getString(c
						.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
			}
			c.close();
		}
		return thumbnail;
	}

	/**
	 * The retriever is released in finally whether or not a frame was obtained; any runtime
	 * failure gives null.
	 */
	private static Bitmap getVideoFrame(String filePath) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
			}
		}
		return bitmap;
	}

	/**
	 * Both SDK branches take the same steps: a bounds pass, then a decode at inSampleSize 5 copied
	 * into an immutable RGB_565 bitmap.
	 */
	public static Bitmap decodeFile(Activity mActivity,
			final String selectedFilePath, final int x) {

		Bitmap bitmap = null;

		if (Build.VERSION.SDK_INT < 16) {
			BitmapFactory.Options o;
			try {
				o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				o.inDither = false; // Disable Dithering mode
				o.inPurgeable = true; // Tell to gc that whether it needs free
										// memory, the Bitmap can be cleared
				o.inInputShareable = true; // Which kind of reference will be
											// used to recover the Bitmap data
											// after being clear, when it will be
											// used in the future

				BitmapFactory.decodeFile(selectedFilePath, o);
			} catch (OutOfMemoryError e) {
				return null;
			} catch (Exception e) {
				return null;
			}

			if (o.outHeight <= x && o.outWidth <= x) {
				Math.round((float) o.outHeight / (float) x);
				Math.round((float) o.outWidth / (float) x);
			}

			// Decode with inSampleSize
			o.inJustDecodeBounds = false;
			// The second decode reuses these options with the bounds flag cleared, keeping the
			// dithering and purgeable settings.
			o.inSampleSize = 5;
			try {
				// A null decode makes copy throw NullPointerException, which is caught, so the
				// result is null; an OutOfMemoryError here is not caught.
				bitmap = BitmapFactory.decodeFile(selectedFilePath, o).copy(
						Bitmap.Config.RGB_565, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		} else {
			BitmapFactory.Options o;
			try {
				o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				o.inDither = false; // Disable Dithering mode
				o.inPurgeable = true; // Tell to gc that whether it needs free
										// memory, the Bitmap can be cleared
				o.inInputShareable = true; // Which kind of reference will be
											// used to recover the Bitmap data
											// after being clear, when it will be
											// used in the future

				BitmapFactory.decodeFile(selectedFilePath, o);
			} catch (OutOfMemoryError e) {
				return null;
			} catch (Exception e) {
				return null;
			}

			if (o.outHeight <= x && o.outWidth <= x) {
				Math.round((float) o.outHeight / (float) x);
				Math.round((float) o.outWidth / (float) x);
			}

			// Decode with inSampleSize
			o.inJustDecodeBounds = false;
			o.inSampleSize = 5;
			try {
				bitmap = BitmapFactory.decodeFile(selectedFilePath, o)
						.copy(Bitmap.Config.RGB_565, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
	}

}
