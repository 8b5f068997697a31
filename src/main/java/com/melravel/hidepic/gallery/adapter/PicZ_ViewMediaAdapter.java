/*
 * Supplies the pages of a swipeable viewer over a list of PicZ_ModelMedia items, reading either
 * the stock or the hidden path of each item depending on the isPublic flag given at construction.
 * instantiateItem inflates one page per position. Images load asynchronously through the shared
 * ImageLoader while getBitmap supplies a rotated thumbnail placeholder, and video paths get a
 * still frame with a play button. Clicks on that button go to onClick, which reads the page views
 * stored as tags on the button and either opens a GIF viewer or calls playVideo. Taps on the image
 * toggle the gallery strip and action bar, tracked by isShowGallery, and cancel any timer handed
 * in through setTimer.
 */
package com.melravel.hidepic.gallery.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.melravel.hidepic.gallery.PicZ_ActivityViewGif;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.gallery.util.PicZ_BitmapUtils;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.gallery.util.PicZ_MLoadMedia;
import com.melravel.hidepic.gallery.view.PicZ_CenterLayout;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One instance is the click listener for every page's play button and the tap listener for every
 * PhotoView, so the public view fields below hold the views of whichever page's play button was
 * pressed last.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class PicZ_ViewMediaAdapter extends PagerAdapter implements View.OnClickListener,
		PhotoViewAttacher.OnViewTapListener {
	private LayoutInflater inflater;
	public PhotoView mPhotoView;
	private JazzyViewPager mViewPager;
	private ArrayList arrMedias;
	/**
	 * Mirrors whether the gallery strip and action bar are shown; onViewTap flips it after each
	 * toggle, so an owner that shows or hides them directly must keep it in step through
	 * setShowGallery.
	 */
	private boolean isPublic, isShowGallery = false;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Gallery mGallery;
	private ActionBar mActionBar;
	public VideoView mVideoView;
	private Activity activity;
	public PicZ_CenterLayout mCenterLayout;
	/**
	 * Timer supplied by the owner through setTimer; any image tap cancels it, and a cancelled
	 * java.util.Timer cannot be scheduled again, so a new one must be set to resume.
	 */
	private Timer mTimer;
	public ImageView mImageViewPlay;
	/**
	 * Scratch results of getBitmap that persist between calls; stockThumb in particular decides
	 * which branch the next call returns from.
	 */
	Bitmap stockThumb;
	Bitmap hiddenThumb;
	Bitmap hiddenVideoThumb;
	Bitmap hiddenVideoRotated;
	Bitmap thumbById;
	Bitmap stockVideoThumb;
	Bitmap stockVideoRotated;
	File thumbFile;
	private PicZ_MLoadMedia mMLoadMedia;
	/**
	 * EXIF orientation codes read by getBitmap, one per thumbnail kind, compared against
	 * ORIENTATION_ROTATE_90, 180 and 270 to build each rotation matrix.
	 */
	int rotationDegrees;
	int thumbOrientation;
	int hiddenOrientation;
	int stockOrientation;
	Matrix thumbMatrix, hiddenVideoMatrix, stockVideoMatrix, stockThumbMatrix;
	Exception firstException, lastException, loadException;

	// constructors
	public PicZ_ViewMediaAdapter(Activity activity, ArrayList arrMedias, Gallery gallery,
			boolean isPublic, ActionBar mActionBar, Timer timer) {
		this.activity = activity;
		this.arrMedias = arrMedias;
		this.mGallery = gallery;
		this.isPublic = isPublic;
		this.mActionBar = mActionBar;
		this.isShowGallery = false;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				activity).build();

		// ImageLoader is a process-wide singleton; init is called on every construction with a
		// default configuration built from the activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);

		// Clears the view before each load so a recycled page never shows the previous image,
		// scales to the exact view size, decodes as RGB_565 (2 bytes per pixel instead of 4, with
		// no alpha) and applies EXIF rotation.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();

		// Shared media loader whose memory cache getBitmap consults by file path.
		mMLoadMedia = PicZ_MLoadMedia.getInstance(activity, 300, 300);
	}

	// Thumbnail shown while the full image is loading.
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private Bitmap getBitmap(boolean isStock, int position) {
		// For stock items, a video gets a frame thumbnail rotated by EXIF, and an image is looked
		// up in the loader's memory cache by its stock path; that lookup sets stockThumb, which
		// picks the branch taken at the end.
		if (isStock) {
			if (((PicZ_ModelMedia) arrMedias.get(position)).isVideo()) {
				stockVideoThumb = PicZ_BitmapUtils.createThumbnailVideos(((PicZ_ModelMedia) arrMedias
						.get(position)).getPathMediaStock());
				// Starts as the raw frame so it is still set if rotation is skipped or throws.
				stockVideoRotated = stockVideoThumb;
				try {
					ExifInterface exifThumb = new ExifInterface(
							((PicZ_ModelMedia) arrMedias.get(position))
									.getPathMediaStock());
					// ORIENTATION_NORMAL is used when the tag is absent. If the file cannot be read,
					// stockOrientation keeps its value from the previous call.
					stockOrientation = exifThumb.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				} catch (IOException e) {
					e.printStackTrace();
				}
				stockVideoMatrix = new Matrix();

				// Only the three pure rotations change the matrix; normal, flipped or transposed
				// codes leave it as identity. For example code 6 (ORIENTATION_ROTATE_90) turns a
				// 320x240 frame into 240x320.
				if (stockOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
					stockVideoMatrix.postRotate(90);

				} else if (stockOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
					stockVideoMatrix.postRotate(180);

				} else if (stockOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
					stockVideoMatrix.postRotate(270);

				}
				// The null check skips rotation when no frame was produced; an exception from
				// createBitmap leaves the unrotated frame in place.
				if (stockVideoRotated != null) {
					try {
						stockVideoRotated = Bitmap
								.createBitmap(stockVideoRotated, 0, 0,
										stockVideoRotated.getWidth(),
										stockVideoRotated.getHeight(),
										stockVideoMatrix, true);
					} catch (Exception e) {
					}
				}

			} else {

				// If the lookup throws, stockThumb keeps whatever it held before this call.
				try {
					stockThumb = mMLoadMedia.getMemoryCache().get(
							((PicZ_ModelMedia) arrMedias.get(position))
									.getPathMediaStock());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Hidden videos follow the same frame-and-rotate steps using the hidden path; hidden
			// images are handled only by the stockThumb check below.
			if (((PicZ_ModelMedia) arrMedias.get(position)).isVideo()) {
				hiddenVideoThumb = PicZ_BitmapUtils.createThumbnailVideos(((PicZ_ModelMedia) arrMedias
						.get(position)).getPathMediaHidden());
				hiddenVideoRotated = hiddenVideoThumb;
				try {
					ExifInterface exifThumb = new ExifInterface(
							((PicZ_ModelMedia) arrMedias.get(position))
									.getPathMediaHidden());
					hiddenOrientation = exifThumb.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				} catch (IOException e) {
					e.printStackTrace();
				}
				hiddenVideoMatrix = new Matrix();

				if (hiddenOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
					hiddenVideoMatrix.postRotate(90);

				} else if (hiddenOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
					hiddenVideoMatrix.postRotate(180);

				} else if (hiddenOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
					hiddenVideoMatrix.postRotate(270);

				}
				if (hiddenVideoRotated != null) {
					try {
						hiddenVideoRotated = Bitmap.createBitmap(
								hiddenVideoRotated, 0, 0,
								hiddenVideoRotated.getWidth(),
								hiddenVideoRotated.getHeight(),
								hiddenVideoMatrix, true);
					} catch (Exception e) {
					}
				}
			}
		}

		// A non-null stockThumb, from this call's cache lookup or left over from an earlier call,
		// is replaced by a thumbnail fetched by media id, capped at the max_size_thumb_album
		// integer resource and rotated by the stock file's EXIF orientation.
		if (stockThumb != null) {
			// Thumbnails
			try {
				thumbById = PicZ_BitmapUtils.getThumbnailById(activity,
								((PicZ_ModelMedia) arrMedias.get(position))
										.getIdMedia(),activity.getResources().getInteger(R.integer.max_size_thumb_album), false);

			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// thumbById is a field, so after a failed lookup it still holds the last successful
			// result.
			stockThumb = thumbById;
			try {
				ExifInterface exifThumb = new ExifInterface(
						((PicZ_ModelMedia) arrMedias.get(position))
								.getPathMediaStock());
				thumbOrientation = exifThumb.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d("EXIF", "Exif: " + thumbOrientation);
			stockThumbMatrix = new Matrix();

			if (thumbOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
				stockThumbMatrix.postRotate(90);

			} else if (thumbOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
				try {
					stockThumbMatrix.postRotate(180);

				} catch (Exception e) {
				}

			} else if (thumbOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
				stockThumbMatrix.postRotate(270);
			}
			// Needed because thumbById may be null when no thumbnail was found for the id.
			if (stockThumb != null) {
				stockThumb = Bitmap.createBitmap(stockThumb, 0, 0, stockThumb.getWidth(),
						stockThumb.getHeight(), stockThumbMatrix, true);
			}
			return stockThumb;

		} else if (stockThumb == null) {
			thumbFile = new File(((PicZ_ModelMedia) arrMedias.get(position)).getPathMediaHidden() + ".Zngl_Thumb");
			hiddenThumb = mMLoadMedia.getMemoryCache().get(((PicZ_ModelMedia) arrMedias.get(position)).getPathMediaHidden());
			if (hiddenThumb == null) {
				if (thumbFile.exists()) {
					hiddenThumb = PicZ_BitmapUtils.decodeFile(activity,
							thumbFile.getAbsolutePath(), activity.getResources().getInteger(R.integer.max_size_thumb));

					try {
						ExifInterface exifThumb = new ExifInterface(((PicZ_ModelMedia) arrMedias
								.get(position)).getPathMediaHidden());
						thumbOrientation = exifThumb.getAttributeInt(
								ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					} catch (IOException e) {
						e.printStackTrace();
					}
					thumbMatrix = new Matrix();

					if (thumbOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
						thumbMatrix.postRotate(90);

					} else if (thumbOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
						thumbMatrix.postRotate(180);

					} else if (thumbOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
						thumbMatrix.postRotate(270);

					}
					if (hiddenThumb != null) {
						try {
							hiddenThumb = Bitmap.createBitmap(hiddenThumb,
									0, 0, hiddenThumb.getWidth(),
									hiddenThumb.getHeight(), thumbMatrix,
									true);
						} catch (Exception e) {
						}
					}
				}

			}
			return hiddenThumb;
		}
		return stockThumb;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem added and returned.
		container.removeView((View) object);
	}

	// Plays the video inline when demand is 1, otherwise hands it to an
	// external player.
	private void playVideo(View v, String imagePath, int demand) {
		// demand comes from the "playvideo" preference read in onClick, which defaults to 1.
		if (demand == 1) {
			// Hides the still frame and the play button (v) so the VideoView inside the center
			// layout is the only visible content of the page.
			mPhotoView.setVisibility(View.GONE);
			v.setVisibility(View.GONE);

			// show the layout holding the video
			mCenterLayout.setVisibility(View.VISIBLE);

			// set path of video
			mVideoView.setVideoPath(imagePath);
			// set controller for video
			mVideoView.setMediaController(new MediaController(activity));
			mVideoView.requestFocus();
			mVideoView.start();
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

				}
			});

		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(imagePath)), "video/*");
			try {
				activity.startActivityForResult(intent, PicZ_Config.REQUEST_CODE_START_ACTIVITY);

			} catch (Exception e) {
				Toast.makeText(activity,
						activity.getString(R.string.cant_support_video),
						Toast.LENGTH_LONG).show();
			}

		}
	}

	@TargetApi(Build.VERSION_CODES.DONUT)
	public static void setImageBitmapWithFade(ImageView imageView, Bitmap bitmap) {
		// Building the drawable with the view's resources lets it scale for screen density.
		setImageDrawableWithFade(imageView, new BitmapDrawable(
				imageView.getResources(), bitmap));
	}

	public static void setImageDrawableWithFade(ImageView imageView,
			Drawable drawable) {
		// With a current drawable the two are cross-faded over 500 ms, and both layers stay
		// referenced by the TransitionDrawable; with none, the new drawable is set directly.
		Drawable currentDrawable = imageView.getDrawable();
		if (currentDrawable != null) {
			Drawable[] layers = { currentDrawable, drawable };
			TransitionDrawable transition = new TransitionDrawable(layers);
			transition.setCrossFadeEnabled(true);
			imageView.setImageDrawable(transition);
			transition.startTransition(500);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	@Override
	public int getCount() {
		// The page count tracks arrMedias directly, so the owner must call notifyDataSetChanged
		// after changing that list.
		return arrMedias.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
		// so pages always match the current list.
		return POSITION_NONE;
	}

	public Timer getTimer() {
		return mTimer;
	}

	public JazzyViewPager getViewPager() {
		return mViewPager;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.DONUT)
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated without attaching; the view is added to the container only when the list is
		// non-empty, but it is returned in every case.
		View itemView = inflater.inflate(R.layout.item_view_pager, container,
				false);

		itemView.setOnClickListener(this);

		PhotoView imageView = (PhotoView) itemView.findViewById(R.id.imageViewTouch);
		ImageView imagePlay = (ImageView) itemView.findViewById(R.id.imagePlay);
		PicZ_CenterLayout centerLayout = (PicZ_CenterLayout) itemView.findViewById(R.id.centerView);
		VideoView videoView = (VideoView) itemView.findViewById(R.id.surface_view);

		imagePlay.setOnClickListener(this);

		imageView.setOnViewTapListener(this);
		// For GIF and video pages this position tag is replaced by the media path, which onClick
		// reads back.
		imageView.setTag(position);
		final ImageView thumbView = (ImageView) itemView
				.findViewById(R.id.imageThumbail);

		String imagePath;

		if (arrMedias != null && arrMedias.size() > 0) {
			// isPublic selects the stock or hidden path for both the displayed media and the
			// placeholder thumbnail.
			if (isPublic) {
				imagePath = ((PicZ_ModelMedia) arrMedias.get(position))
						.getPathMediaStock();
			} else {
				imagePath = ((PicZ_ModelMedia) arrMedias.get(position))
						.getPathMediaHidden();
			}

			// Lowercased substring tests: any path containing .mp4, .3gp, .mkv, .webm or .mov (for
			// example /a/clip.MOV) skips image loading, as does an empty path; every other path is
			// treated as an image.
			if (TextUtils.isEmpty(imagePath) || imagePath.toLowerCase().contains(".mp4")) {

			} else if (TextUtils.isEmpty(imagePath) || imagePath.toLowerCase().contains(".3gp")) {

			} else if (TextUtils.isEmpty(imagePath) || imagePath.toLowerCase().contains(".mkv")) {

			} else if (TextUtils.isEmpty(imagePath) || imagePath.toLowerCase().contains(".webm")) {

			} else if (TextUtils.isEmpty(imagePath) || imagePath.toLowerCase().contains(".mov")) {
			} else {
				imageView.setVisibility(View.VISIBLE);
				centerLayout.setVisibility(View.GONE);
				// This GIF test is case-sensitive, unlike the video tests; a GIF page shows the
				// play button, which onClick uses to open the GIF activity.
				if (!TextUtils.isEmpty(imagePath) && imagePath.indexOf(".gif") != -1) {
					imagePlay.setVisibility(View.VISIBLE);
					imageView.setTag(imagePath);
					// One listener serves every page, so the play button carries this page's
					// PhotoView, VideoView and center layout as keyed tags for onClick to find.
					imagePlay.setTag(R.id.imageViewTouch, imageView);
					imagePlay.setTag(R.id.surface_view, videoView);
					imagePlay.setTag(R.id.centerView, centerLayout);

				} else {
					imagePlay.setVisibility(View.GONE);
				}

				// imageLoader
				imageLoader.displayImage("file://" + imagePath, imageView,
						options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								thumbView.setVisibility(View.VISIBLE);
								// Any exception from getBitmap is swallowed, leaving thumbView
								// with whatever it showed before.
								try {
									Bitmap bmThumb = getBitmap(isPublic,
											position);
									thumbView.setImageBitmap(bmThumb);
								} catch (Exception e) {
								}
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								thumbView.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});

			}
			// Video pages show a frame from the file in the PhotoView with the play button over
			// it, or a white fill when no frame is produced.
			if (!TextUtils.isEmpty(imagePath) && imagePath.toLowerCase().contains(".mp4")
					|| !TextUtils.isEmpty(imagePath) && imagePath.toLowerCase().contains(".3gp")
					|| !TextUtils.isEmpty(imagePath) && imagePath.toLowerCase().contains(".mkv")
					|| !TextUtils.isEmpty(imagePath) && imagePath.toLowerCase().contains(".webm")
					|| !TextUtils.isEmpty(imagePath) && imagePath.toLowerCase().contains(".mov")) {
				imageView.setVisibility(View.VISIBLE);
				imagePlay.setVisibility(View.VISIBLE);
				centerLayout.setVisibility(View.GONE);
				imageView.setTag(imagePath);
				imagePlay.setTag(R.id.imageViewTouch, imageView);
				imagePlay.setTag(R.id.surface_view, videoView);
				imagePlay.setTag(R.id.centerView, centerLayout);

				// thumb
				Bitmap bmThumb = PicZ_BitmapUtils.createThumbnailVideos(imagePath);

				if (bmThumb != null) {
					imageView.setImageBitmap(bmThumb);
				} else {
					imageView.setImageDrawable(new ColorDrawable(activity
							.getResources().getColor(R.color.color_white)));
				}

			}

			// Index 0 inserts the page at the start of the container's children.
			container.addView(itemView,0);
		}

		return itemView;
	}

	public boolean isShowGallery() {
		return isShowGallery;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// When the view is an OutlineContainer, the page object returned by instantiateItem is its
		// first child, so that child is compared instead of the container.
		if (view instanceof OutlineContainer) {
			return ((OutlineContainer) view).getChildAt(0) == obj;
		} else {
			return view == obj;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the play button is handled; clicks on the page view itself arrive here and are
		// ignored.
		if (v.getId() == R.id.imagePlay) {
			// Stores the tapped page's views in the public fields so the owner can reach the page
			// that is playing.
			mVideoView = (VideoView) v.getTag(R.id.surface_view);
			mCenterLayout = (PicZ_CenterLayout) v.getTag(R.id.centerView);
			mPhotoView = (PhotoView) v.getTag(R.id.imageViewTouch);
			// The PhotoView's tag holds the media path for GIF and video pages, as set in
			// instantiateItem.
			String imagePath = (String) mPhotoView.getTag();
			mImageViewPlay = (ImageView) v;

			if (v.getId() == R.id.imagePlay) {
				if (imagePath != null && imagePath.indexOf(".gif") != -1) {
					Intent intent = new Intent(activity,
							PicZ_ActivityViewGif.class);
					intent.putExtra("key_path_media", imagePath);

					activity.startActivityForResult(intent, PicZ_Config.REQUEST_CODE_START_ACTIVITY);
					activity.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				} else {
					// The "playvideo" preference is a numeric string. "1", the default, plays
					// inside the page, and any other number opens an external player.
					int playVideo = Integer.parseInt(PicZ_StringPref
							.getPreference(activity, "playvideo",
									"1"));
					playVideo(v, imagePath, playVideo);

				}

			}
		}

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onViewTap(View view, float x, float y) {
		// Every tap cancels the owner's timer first.
		if (mTimer != null) {
			mTimer.cancel();
		}

		// Toggles the gallery strip and action bar together, then flips the flag to match.
		if (!isShowGallery) {
			mGallery.setVisibility(View.VISIBLE);
			mActionBar.show();
		} else {
			mGallery.setVisibility(View.GONE);
			mActionBar.hide();
		}
		isShowGallery = !isShowGallery;
	}

	/**
	 * No pager state is saved or restored; pages are rebuilt from arrMedias.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	/**
	 * Lets the owner sync the flag after showing or hiding the bars itself.
	 */
	public void setShowGallery(boolean isShowGallery) {
		this.isShowGallery = isShowGallery;
	}

	public void setTimer(Timer mTimer) {
		this.mTimer = mTimer;
	}

	public void setViewPager(JazzyViewPager mViewPager) {
		this.mViewPager = mViewPager;
	}

	@Override
	public void startUpdate(View view) {
	}

}
