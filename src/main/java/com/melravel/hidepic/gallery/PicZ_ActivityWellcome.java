/*
 * Acts as the first-run welcome screen. The link text opens a guide page in the browser. The Next
 * button records a "wellcome"/"FirstTime" event with the current time through
 * Wellcome_trackingOperatons, closes this screen and starts MainAppLockActivity. Back does not
 * close the screen; it sends the user to the home launcher instead. reloadApp relaunches this
 * activity without animation, carrying a "key_no_pass" flag, after clearing the "key_reload_app"
 * preference.
 */
package com.melravel.hidepic.gallery;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.preference.PicZ_BooleanPref;
import com.melravel.hidepic.gallery.util.PicZ_StorageHelper;
import com.melravel.hidepic.lock.schema.Wellcome_trackingOperatons;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepicvideo.R;

public class PicZ_ActivityWellcome extends Activity {
	TextView text;
	private PicZ_DbHelper mDbHelper;
	private Button btnNext;
	private ActionBar mActionBar;
	private PicZ_StorageHelper mStorageHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wellcome);
		mStorageHelper = new PicZ_StorageHelper();
		text = (TextView) findViewById(R.id.link);
		mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Uri uri = Uri.parse("http://help.example/guide");
				 Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						 uri);
				 startActivity(browserIntent);
			}
		});
		btnNext = (Button) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Wellcome_trackingOperatons.addWelcome("wellcome", "FirstTime", System.currentTimeMillis(),PicZ_ActivityWellcome.this);
				// Finishing before the next screen starts keeps the welcome screen out of the back
				// stack, so Back in the lock screen cannot return here.
				PicZ_ActivityWellcome.this.finish();
				Intent intent = new Intent(PicZ_ActivityWellcome.this,MainAppLockActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void reloadApp() {
		Intent intent = new Intent(this, PicZ_ActivityWellcome.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// The relaunched instance receives "key_no_pass" set to true.
		intent.putExtra("key_no_pass", true);
		finish();
		// The preference is cleared before the relaunch.
		PicZ_BooleanPref.setPreference(getApplicationContext(),
				"key_reload_app", false);
		startActivityForResult(intent, 9);
	}

	// Back sends the user to the home screen and is consumed; other keys go on as usual
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent home = new Intent();
			// The home launcher runs in its own task, hence NEW_TASK.
			home.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(home);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
