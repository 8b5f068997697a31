/*
 * Shown while external storage is missing. It registers for the media-mounted broadcast and closes
 * itself as soon as storage is mounted. Its Try Again button restarts the app from its launch
 * activity.
 */
package com.melravel.hidepic.gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepicvideo.R;

public class PicZ_ActivityNoSdCard extends Activity implements View.OnClickListener{
	private Button btnTryAgain;
	/** create Class extend BroadcastReceiver */
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED))
				finish();
		}
	}
	private Receiver mReceiver = new Receiver();
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PicZ_Config.setLanguage(getApplicationContext());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_sdcard);
		registerBroadcastSdCard();
		btnTryAgain = (Button) findViewById(R.id.btnTryAgain);
		btnTryAgain.setOnClickListener(this);
	}
	@TargetApi(3)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTryAgain:
			try{
     		   	// Starts the app's launch intent with CLEAR_TOP and then kills this process, so
     		   	// the app starts fresh and checks storage again; any failure is silently ignored.
     		   	Intent i = getBaseContext().getPackageManager()
     				     	  .getLaunchIntentForPackage( getBaseContext().getPackageName() );
     		  	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     		   	startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid() );
			}catch (Exception e) {
			}
			break;
		}
	}
	private void registerBroadcastSdCard() {
		try{
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			// Media-mounted broadcasts carry a file URI, so the filter needs the file scheme to
			// match them.
			iFilter.addDataScheme("file");
			registerReceiver(mReceiver, iFilter);
		}catch (Exception e) {
		}
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the slide-right animation, and the key is still passed to
		// super.
		if(keyCode ==  KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}
}
