/*
 * Shows a Camera_Mediator fragment in an activity, adding it to the layout's content_frame
 * container only when there is no saved state.
 */
package com.melravel.hidepic.lock.lock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melravel.hidepicvideo.R;

	public class Out_side_cameraAction extends FragmentActivity {

    //Definitions
    private static final int CAMERA_REQUEST = 1888;
    private ImageView imageView;
    String namePhoto, photoText;
    RelativeLayout lock_root_view;
    /**
     * Assigned a new Camera_Mediator on every create; only on first creation is this the instance
     * that gets added.
     */
    Fragment mCurrentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before the transaction so that the content_frame container exists.
        setContentView(R.layout.activity_main1);
        // Added rather than replaced, once: a recreated activity gets its fragment back from the saved state.
        mCurrentFragment = new Camera_Mediator();
        if (savedInstanceState == null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, mCurrentFragment)
                    .commit();
    }
}
