/*
 * Decodes image files into bitmaps fitted to a target box, and turns drawables into bitmaps.
 * decodeFile reads bounds, samples via computeInSampleSize, decodes, scales with getScaledBitmap
 * so one side matches the box, and can centre-crop the height. Working values sit in static fields
 * shared by every call.
 */
package com.melravel.hidepic.gallery.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

@TargetApi(Build.VERSION_CODES.DONUT)
public class PicZ_BitmapHelper {
	static Bitmap decodedBitmap;
	static int scaleMode;
	static float srcRatio; // aspect ratio of the image
	static float srcWidth;
	static float srcHeight;

	static float dstRatio; // aspect ratio of the resizing destination
	static float dstWidth;
	static float dstHeight;
	static Bitmap scaledBitmap;
	static int bitmapHeight;
	static int bitmapWidth;
	static Bitmap croppedBitmap;

	static Bitmap.Config config;

	/**
	 * byOne false takes the smaller rounded ratio: 4000x3000 for 1000x1000 gives 3 and 4, so 3.
	 * byOne true gives 2 when either halved side falls below the request, else 1.
	 */
	public static int computeInSampleSize(BitmapFactory.Options opts,
			int reqWidth, int reqHeight, boolean byOne) {
		int inSampleSize = 1;
		int height = opts.outHeight;
		int width = opts.outWidth;

		if (!byOne) {
			inSampleSize = Math.round((float) height / reqHeight);
			int widthRatio = Math.round((float) width / reqWidth);
			if (inSampleSize >= widthRatio) {
				inSampleSize = widthRatio;
			}
		} else {
			if (width / 2 < reqWidth || height / 2 < reqHeight) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	public static Bitmap decodeFile(File f, int requiredSize, int heightSize,
			boolean isCrop) {
		try {

			// decode size
			BitmapFactory.Options optionsDecode = new BitmapFactory.Options();
			// Fills only outWidth and outHeight, allocating no pixels; the consumed stream is
			// reopened for the real decode.
			optionsDecode.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, optionsDecode);
			stream1.close();

			// decode bitmap
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[16 * 1024];
			// resize bitmap
			options.inSampleSize = computeInSampleSize(optionsDecode,
					requiredSize, heightSize, false);
			options.inPurgeable = true;

			options.inDither = false;

			// Cropped output uses 16-bit RGB_565 to halve memory; uncropped keeps ARGB_8888 with
			// alpha.
			config = isCrop ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
			options.inPreferredConfig = config;

			FileInputStream stream2 = new FileInputStream(f);
			decodedBitmap = BitmapFactory.decodeStream(stream2, null, options);
			stream2.close();

			// resize bitmap
			srcWidth = options.outWidth;
			srcHeight = options.outHeight;
			dstWidth = requiredSize;
			dstHeight = heightSize;
			srcRatio = srcWidth / srcHeight;
			dstRatio = dstWidth / dstHeight;
			scaledBitmap = decodedBitmap;

			// A relatively narrower source is fitted to the target width, so its height overflows:
			// 600x1200 into 300x300 has ratio 0.5 below 1 and becomes 300x600.
			if (srcRatio < dstRatio) {
				scaledBitmap = getScaledBitmap(decodedBitmap, (int) dstWidth,
						(int) (srcHeight * (dstWidth / srcWidth)));
			} else {
				scaleMode = 1;

				if (scaleMode >= 0) {
					// Otherwise it fits the target height: 1200x600 into 300x300 becomes 600x300.
					scaledBitmap = getScaledBitmap(decodedBitmap,
							(int) (srcWidth * (dstHeight / srcHeight)),
							(int) dstHeight);
				} else {
					// crop bitmap
					bitmapWidth = scaledBitmap.getWidth();
					bitmapHeight = scaledBitmap.getHeight();

					croppedBitmap = scaledBitmap;
					if (bitmapWidth <= requiredSize) {
						croppedBitmap = Bitmap.createBitmap(scaledBitmap,
								(bitmapWidth - requiredSize) / 2, 0, requiredSize,
								heightSize);
						scaledBitmap.recycle();
					}
				}
			}

			// In the width-fit case the decode is freed, but only if createBitmap made a new
			// bitmap rather than returning the source.
			if (srcRatio < dstRatio && scaledBitmap != decodedBitmap) {
				decodedBitmap.recycle();
			}

			scaleMode = 1;
			bitmapHeight = scaledBitmap.getHeight();

			// Cuts a requiredSize by heightSize window centred vertically: a 300x600 bitmap
			// cropped to 300x300 starts at y 150.
			if (isCrop && bitmapHeight >= heightSize) {
				croppedBitmap = Bitmap.createBitmap(scaledBitmap, 0,
						(bitmapHeight - heightSize) / 2, requiredSize,
						heightSize);
				if (croppedBitmap != scaledBitmap) {
					scaledBitmap.recycle();
				}

				return croppedBitmap;
			}

		} catch (Exception e) {
			// Any Exception, such as a missing file, gives null; OutOfMemoryError is an Error and
			// is not caught.
			e.printStackTrace();

			return null;
		}
		return scaledBitmap;
	}

	/**
	 * A BitmapDrawable returns its own bitmap; others are drawn at intrinsic size onto a new
	 * ARGB_8888 bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			bitmap = bitmapDrawable.getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Stretches to exactly the target size with an unfiltered scale matrix, so aspect holds only
	 * if the targets match it.
	 */
	public static Bitmap getScaledBitmap(Bitmap originalImage, int targetWidth,
			int targetHeight) {
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		float xScale = ((float) targetWidth) / width;
		float yScale = ((float) targetHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(xScale, yScale);

		Bitmap scaledBitmap = Bitmap.createBitmap(originalImage, 0, 0, width,
				height, matrix, false);

		return scaledBitmap;
	}
}
