/*
 * Shows a GIF whose file path arrives in the launching intent, full screen with the action bar
 * hidden at first. onCreate picks one of two views by API level: up to HONEYCOMB_MR2 the decoder
 * view plays the file, and on later versions the WebView loads a small HTML page that points at
 * it. onResume reads the path from the "key_path_media" extra and starts whichever view is active,
 * but only when external storage is available and writable. onPause stops the decoder animation. A
 * tap on either view toggles the action bar through the shared isShowGallery flag, and Back or Up
 * finishes with a slide-right transition.
 */
package com.melravel.hidepic.gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.util.PicZ_StorageHelper;
import com.melravel.hidepic.gallery.viewgif.PicZ_GifDecoderView;
import com.melravel.hidepicvideo.R;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class PicZ_ActivityViewGif extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private String mPathGif;
	private PicZ_GifDecoderView mGifImage;
	private ActionBar mActionBar;
	private WebView mWebView;
	/**
	 * True while the action bar is shown; it starts false to match the hide() call in onCreate.
	 */
	private boolean isShowGallery = false;
	private PicZ_StorageHelper mStorageHelper;
	

	@SuppressLint("NewApi")
	private void showGif(String pathImg) {

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Bounds-only decode fills outWidth and outHeight without allocating the pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathImg, bounds);

		Point sized = getScreenSize();
		// Stretches the image along the side with less spare room: on a 1080x1920 screen a 500x400
		// image leaves 580 across and 1520 down, so 580 < 1520 gives width:100%.
		boolean fitWidth = (sized.x - bounds.outWidth) < (sized.y - bounds.outHeight);
		String wrap = fitWidth ? "width:100%;" : "height:100%;";

		mWebView.getSettings().setAllowFileAccess(true);
		String html = "<html><head></head>"
				+ "<body style='text-align: center;'><img style='" + wrap
				+ "' src='file://" + TextUtils.htmlEncode(pathImg) + "'>" + "</body></html>";
		mWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
		mWebView.setBackgroundColor(Color.BLACK);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	}

	@SuppressLint("NewApi")
	public Point getScreenSize() {
		Point size = new Point();
		Display display = getWindowManager().getDefaultDisplay();
		// Display.getSize exists from HONEYCOMB on; older versions use the separate width and
		// height getters.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			display.getSize(size);
		} else {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		return size;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No request code is handled, so every result is dropped after the superclass sees it.
		switch (requestCode) {
		default:
			return;
		}
	}

	@Override
	public void onClick(View v) {
		if (!isShowGallery) {
			mActionBar.show();
		} else {
			mActionBar.hide();
		}

		isShowGallery = !isShowGallery;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView; the overlay lets the action bar
		// float over the GIF instead of shrinking it.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_gif);
		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setIcon(null);
		mActionBar.setTitle(null);
		mActionBar.hide();
		PicZ_DbHelper.getInstance(getApplicationContext());
		mStorageHelper = new PicZ_StorageHelper();
		mGifImage = (PicZ_GifDecoderView) findViewById(R.id.imageGif);
		mGifImage.setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.setOnTouchListener(this);
		// Mirrors the <= HONEYCOMB_MR2 test in onResume, so the view made visible here is the same
		// one that gets loaded there.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			mGifImage.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
		} else {
			mWebView.setVisibility(View.GONE);
			mGifImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Any exception from stopping is ignored, so pausing always completes.
			mGifImage.stopAnimation();
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		// When storage is unavailable, nothing is loaded and the screen stays empty.
		if (!mStorageHelper.isExternalStorageAvailableAndWriteable()
				){
			return ;
		}
		Intent intent = getIntent();
		if (intent == null || intent.getExtras() == null){
			return ;
		}

		mPathGif = intent.getExtras().getString("key_path_media");
		

		// Older platforms decode the GIF natively, newer ones render it in the WebView
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
			try {
				// playGif runs before startAnimation; a failure in either is ignored and leaves
				// the view blank.
				mGifImage.playGif(mPathGif);
		        mGifImage.startAnimation();
			} catch (Exception e) {
			}
		} else {
			showGif(mPathGif);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.webView) {
			// Only ACTION_DOWN toggles, so one tap flips the bar once rather than on every move
			// and up event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!isShowGallery) {
					mActionBar.show();
				} else {
					mActionBar.hide();
				}
				isShowGallery = !isShowGallery;
			}
		}
		// Returning false leaves the event to the WebView, so it can still scroll and zoom.
		return false;
	}

}
