package com.melravel.hidepic.lock.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.melravel.hidepic.gallery.PicZ_ActivityNoSdCard;
import com.melravel.hidepic.gallery.PicZ_FragmentActivityMain;
import com.melravel.hidepic.gallery.rating.Unlock_Rating;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.gallery.util.PicZ_StorageHelper;
import com.melravel.hidepic.lock.lock.AppLockMainSer;
import com.melravel.hidepic.lock.schema.RateReviewTracker;
import com.melravel.hidepic.lock.schema.Wellcome_trackingOperatons;
import com.melravel.hidepicvideo.R;

/**
 * The main screen behind the lock: it hosts PicZ_FragmentActivityMain, which finds the pager and
 * tab strip of activity_main on this activity and sends the first run to the welcome screen.
 */
public class MainAppLockActivity extends FragmentActivity {

	/**
	 * "wellcome" once the first-run screen has recorded its row.
	 */
	public static String welcomeStatus = "";

	private Unlock_Rating mRating;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		welcomeStatus = Wellcome_trackingOperatons.getWelcomeStatus(this);

		if (!PicZ_StorageHelper.isExternalStorageAvailableAndWriteable()) {
			startActivity(new Intent(this, PicZ_ActivityNoSdCard.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_main);

		// The fragment has no container: its views are the ones of this activity.
		PicZ_FragmentActivityMain fragment = (PicZ_FragmentActivityMain) getSupportFragmentManager()
				.findFragmentByTag("main");
		if (fragment == null) {
			fragment = new PicZ_FragmentActivityMain();
			getSupportFragmentManager().beginTransaction().add(fragment, "main").commit();
		}
		ActionBar bar = getActionBar();
		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		bar.setListNavigationCallbacks(ArrayAdapter.createFromResource(bar.getThemedContext(),
				R.array.lock_navigation, android.R.layout.simple_spinner_dropdown_item), fragment);

		if (!getIntent().getBooleanExtra(PicZ_Config.KEY_NO_PASS, false)) {
			AppLockMainSer.showCompare(this, getPackageName());
		}
	}

	public static void showWithoutPassword(Context context) {
		Intent intent = new Intent(context, MainAppLockActivity.class);
		intent.putExtra(PicZ_Config.KEY_NO_PASS, true);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Until the user has rated, Back asks for a rating first; "0" means no rating was recorded.
	 */
	@Override
	public void onBackPressed() {
		if (!"0".equals(RateReviewTracker.getRateStatus(this))) {
			super.onBackPressed();
			return;
		}
		mRating = new Unlock_Rating(this, getString(R.string.lock_rate_title),
				getString(R.string.lock_rate_message), getString(R.string.lock_rate_now),
				getString(R.string.lock_rate_later), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mRating.dismiss();
						RateReviewTracker.add("1", "rated", System.currentTimeMillis(), MainAppLockActivity.this);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
								"https://play.google.com/store/apps/details?id=" + getPackageName())));
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mRating.dismiss();
						finish();
					}
				});
		mRating.show();
	}
}
