/*
 * Feeds a caller-built list of fragments into a pager and titles each page from the listViewPager
 * string array resource at the same index.
 */
package com.melravel.hidepic.gallery.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melravel.hidepicvideo.R;

import java.util.ArrayList;

public class PicZ_ViewPagerAdapter extends FragmentPagerAdapter {
	private ArrayList mArrFragments;
	private String[] listViewPager;

	public PicZ_ViewPagerAdapter(Context context, FragmentManager fm,
			ArrayList arrFragments) {
		super(fm);
		listViewPager = context.getResources().getStringArray(
				R.array.listViewPager);
		mArrFragments = arrFragments;

	}

	@Override
	public int getCount() {
		return mArrFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) mArrFragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager recreate its pages on every notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public String getPageTitle(int position) {
		// Titles match fragments by index, so the resource array needs at least getCount()
		// entries.
		return listViewPager[position];
	}

}
