/*
 * Supplies one grid cell per VideoItem in the list it is given, holding that list by reference so
 * that changes the activity makes appear after notifyDataSetChanged. Each cell is inflated fresh
 * from list_song_data, its title set, and Glide loads the item's local file into the thumbnail
 * with the launcher icon as a placeholder. getItem and getItemId both return the position, so
 * callers use getVideoItem to reach the item itself.
 */
package com.melravel.hidepic.lock.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melravel.hidepicvideo.R;

import java.util.ArrayList;

public class VideoViewAdapter extends BaseAdapter {
	
	Context context;
	private ArrayList<VideoItem> mVideoList;
	private Activity mActivity;
	
	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	private Boolean loadImage = true;
	public ArrayList<View> mStactViewArray;
	
	public VideoViewAdapter(Activity activity, ArrayList<VideoItem> dataList) {
		mActivity = activity;
		mVideoList = dataList;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mVideoList.size();
	}
		
	@Override
	public Object getItem(int position) {
		// Returns the Integer position, not the VideoItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	// return video item at position
	public VideoItem getVideoItem(int index) {
		return mVideoList.get(index);
	}

	public ArrayList<VideoItem> getVideoList() {
		return mVideoList;
	}
	
	@SuppressLint({ "ViewHolder", "InflateParams" }) @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = null;

		if(position <= mVideoList.size()) {
			 final VideoItem listItem = mVideoList.get(position);
			 // convertView is never reused, so every call inflates a new view.
			 vi = inflater.inflate(R.layout.list_song_data, null);
	
			  if (loadImage == true) {
	
				try {
				    							    
				    String imageToLoad = listItem.getLocalPath();
				    
				    final ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail);  // thumb nail
				    TextView title = (TextView) vi.findViewById(R.id.title);
					title.setText(listItem.getTitle());
					
					Glide.with( mActivity )
					.load("file://"+imageToLoad)
					.centerCrop()
					.placeholder(R.drawable.ic_launcher)
					.crossFade()
					.into(thumb_image);
					
					}	catch (Exception e) {
					}
			 } else {
				 ImageView thumb_image = (ImageView) vi.findViewById(R.id.thumbnail);  // thumb nail
			     thumb_image.setVisibility((View.GONE)); 
			 }
			  
 		}
		return vi;
	}
}
