package com.melravel.hidepic.lock.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one intruder picture; VideoViewActivity passes its path in the "prajeet" extra.
 */
public class Hidden_Pic_View extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		setContentView(image);
		Glide.with(this).load("file://" + getIntent().getStringExtra("prajeet")).into(image);
	}
}
