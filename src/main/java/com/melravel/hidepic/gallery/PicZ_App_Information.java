/*
 * Runs an information screen whose rows each start a separate action. Terms and help open web
 * pages in the browser. License shows a bundled asset page in a WebView inside a dialog. Share
 * sends a plain-text store link through a chooser, rate opens the store page, and suggest opens a
 * mail composer with a preset subject. Back calls MainAppLockActivity.showWithoutPassword before
 * finishing. DeleteRecursive removes a file or a whole directory tree depth first.
 */
package com.melravel.hidepic.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jfeinstein.jazzyviewpager.MainActivity;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepicvideo.R;

import java.io.File;

public class PicZ_App_Information extends Activity {
	Context ctx;
	RelativeLayout relativeLayout1;
	RelativeLayout relativeLayout2;
	RelativeLayout layoutShare;
	RelativeLayout layoutRate;
	RelativeLayout layoutSuggest;
	RelativeLayout layoutMoreApps;
	RelativeLayout layoutHelp;
	RelativeLayout layoutTerms;
	RelativeLayout layoutLicense;
	View view;
	String deleteDir;
	MainActivity mFragActivity;
	File file;
	TextView txtVideo;
	String text;
	ProgressDialog mProgressDialog;
	int countVideo;
	int countPhoto;
	File[] files;
	int length = 0 ;
	int index ;
	/**
	 * Children are deleted before their parent because File.delete only removes empty directories.
	 * If listFiles returns null, the method returns and the directory itself is left in place.
	 * Each delete result is ignored.
	 */
	void DeleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory()){
	    	File[] children = fileOrDirectory.listFiles();
	    	if (children==null){
	    		return ;
	    	}
	        for (File child : children)
	            DeleteRecursive(child);
	    }
	    fileOrDirectory.delete();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.l_app_information);
		super.onCreate(savedInstanceState);
		layoutShare = (RelativeLayout) findViewById(R.id.share);
		layoutRate = (RelativeLayout) findViewById(R.id.rate);
		layoutSuggest = (RelativeLayout) findViewById(R.id.suggest);
		layoutMoreApps = (RelativeLayout) findViewById(R.id.moreapps);
		layoutHelp = (RelativeLayout) findViewById(R.id.help);
		layoutTerms = (RelativeLayout) findViewById(R.id.terms);
		layoutLicense =(RelativeLayout)findViewById(R.id.license);
		mFragActivity = (MainActivity) ctx;
		layoutTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Uri uri = Uri.parse("http://help.example/terms");
				 Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						 uri);
				 startActivity(browserIntent);
			}
		});
		layoutLicense.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebView wv = new WebView(PicZ_App_Information.this);
	            wv.loadUrl("file:///android_asset/licenses.html");
	            
	            // The null listener on OK means the button only dismisses the dialog.
	            new AlertDialog.Builder(PicZ_App_Information.this)
	                    .setTitle(R.string.dependencies_title)
	                    .setView(wv)
	                    .setPositiveButton(android.R.string.ok, null)
	                    .create()
	                    .show();
			}
		});
		layoutShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "Share https://play.google.com/store/apps/details?id=com.example.vault";
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				sharingIntent
						.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				// The chooser asks the user which app to share with each time, titled with
				// Share_via.
				startActivity(Intent.createChooser(sharingIntent,
						getResources().getString(R.string.Share_via)));
			}
		});
		layoutRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startActivity throws if no app can handle the intent; the catch turns that into
				// a tap that does nothing.
				try {
					Intent rateIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.example.vault"));
					startActivity(rateIntent);
				} catch (Exception e) {
				}
			}
		});

		layoutSuggest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_SENDTO with a mailto: URI matches only email apps.
					Intent mailIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("mailto:feedback@mail.example"));
					mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							getResources().getString(R.string.suggest_d));
					startActivity(mailIntent);
				} catch (Exception e) {
				}
			}
		});

		layoutHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  Uri uri = Uri.parse("http://help.example/guide");
				  Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				  uri); 
				  startActivity(browserIntent);
			}
		});

	}
	
	@Override
	public void onBackPressed() {
		// showWithoutPassword is called before finish so the lock screen is requested while this
		// activity is still alive.
		MainAppLockActivity.showWithoutPassword(this);
		finish();
		super.onBackPressed();
	}

	/**
	 * This and the lifecycle overrides below only delegate to the superclass.
	 */
	@Override
	public void onDestroy()  {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
