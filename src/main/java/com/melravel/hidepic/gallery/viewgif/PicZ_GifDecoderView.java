/*
 * An ImageView that loads a GIF file through Glide and can then pause or resume it through the
 * drawable Glide installs.
 */
package com.melravel.hidepic.gallery.viewgif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

// Shows an animated GIF; Glide decodes the frames.
public class PicZ_GifDecoderView extends ImageView {

	public PicZ_GifDecoderView(Context context) {
		super(context);
	}

	public PicZ_GifDecoderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void playGif(String path) {
		Glide.with(getContext()).load(new File(path)).asGif().into(this);
	}

	public void startAnimation() {
		// Until Glide has put an animatable drawable in the view, for example before an
		// asynchronous load finishes, start and stop do nothing.
		Drawable d = getDrawable();
		if (d instanceof Animatable) {
			((Animatable) d).start();
		}
	}

	public void stopAnimation() {
		Drawable d = getDrawable();
		if (d instanceof Animatable) {
			((Animatable) d).stop();
		}
	}
}
