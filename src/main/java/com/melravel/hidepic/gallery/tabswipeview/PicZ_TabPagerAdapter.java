/*
 * Serves fragments from a caller-owned list as pager pages, taking tab titles by position from a
 * string-array resource.
 */
package com.melravel.hidepic.gallery.tabswipeview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melravel.hidepicvideo.R;

import java.util.ArrayList;

public class PicZ_TabPagerAdapter extends FragmentPagerAdapter {
	private String[] listViewPager;
	Context context;
	private ArrayList mArrFragments;

	public PicZ_TabPagerAdapter(Context context, FragmentManager fm,
			ArrayList mArrFragments) {
		super(fm);
		this.listViewPager = context.getResources().getStringArray(
				R.array.listViewPager);
		this.mArrFragments = mArrFragments;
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
	public int getItemPosition(Object item) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so changes to
		// the shared list appear.
		return POSITION_NONE;
	}

	// TO DISPLAY THE TAB NAME ON TABSTRIP
	@Override
	public String getPageTitle(int position) {
		// A fragment list longer than the title array throws ArrayIndexOutOfBoundsException here.
		return listViewPager[position];
	}
}
