/*
 * Supplies square thumbnails with a play badge to a Gallery strip. The constructor sizes items
 * from the screen width by orientation. getView gives every bound view Gallery.LayoutParams of
 * that size, loads the stock or hidden path through Glide depending on isPublic, and shows the
 * badge for videos that are not GIFs. Views are reused through a ViewHolder kept in the view tag.
 */
package com.melravel.hidepic.gallery.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.util.PicZ_MLoadMedia;
import com.melravel.hidepicvideo.R;

import java.util.ArrayList;

public class PicZ_GalleryAdapter extends ArrayAdapter {
	private Context context;
	private boolean isPublic;
	private ViewHolder viewHolder;
	private Gallery mGallery;
	private int sizeGallery;
	private PicZ_MLoadMedia mLoadMedia;

	private ArrayList arrMedias;
	public PicZ_GalleryAdapter(Context context, Gallery gallery, ArrayList data, boolean isPublic) {
		super(context, R.layout.item_gallery, data);
		mGallery = gallery;
		this.isPublic = isPublic;
		this.context = context;
		this.arrMedias = data;
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();

		// Landscape fits seven items across and portrait four: a 1080-pixel portrait screen gives
		// 270, and a 1920 landscape one gives 274 after integer division. Any other orientation
		// value leaves sizeGallery at 0.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			sizeGallery = display.getWidth() / 7; 
		} else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			sizeGallery = display.getWidth() / 4; 
		}
		setSizeGallery(sizeGallery);
		mLoadMedia = PicZ_MLoadMedia.getInstance(context, 100, 100);
	}

	public int getSizeGallery() {
		return sizeGallery;
	}

	/**
	 * Calls notifyDataSetChanged when run, so a refresh can be posted rather than called inline.
	 */
	Runnable mNotifyRunnable = new Runnable() {
		@Override
		public void run() {
			notifyDataSetChanged();
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_gallery, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) view.findViewById(R.id.image); 
			viewHolder.imagePlay = (ImageView) view.findViewById(R.id.imagePlay);
			view.setTag(viewHolder);
		}else
			viewHolder = (ViewHolder) view.getTag();
		// Fresh Gallery.LayoutParams on each bind give new and recycled views the same square
		// size, in the params type a Gallery child uses.
		view.setLayoutParams(new Gallery.LayoutParams(getSizeGallery(), getSizeGallery()));

		// The badge is half the item, e.g. 135 for a 270 item.
		ViewGroup.LayoutParams paramsPlay = viewHolder.imagePlay.getLayoutParams();
		if(paramsPlay != null) {
			paramsPlay.height =  getSizeGallery() / 2;
			paramsPlay.width = getSizeGallery() / 2;
			viewHolder.imagePlay.setLayoutParams(paramsPlay);
		}	
		if(arrMedias != null && arrMedias.size() > 0) {
			PicZ_ModelMedia mMedia =  (PicZ_ModelMedia) getItem(position);
			if(mMedia != null) {
				if(isPublic) {
					String strPathMedia = mMedia.getPathMediaStock();
					Glide.with(context).load("file://"+strPathMedia).into(viewHolder.imageView);
						
				} else {
					String strPathMedia = mMedia.getPathMediaHidden();
					Glide.with(context).load("file://"+strPathMedia).into(viewHolder.imageView);
				}

				// The play icon shows for videos only; a GIF never shows it
				if( !((!TextUtils.isEmpty(mMedia.getPathMediaHidden()) && mMedia.getPathMediaHidden().indexOf(".gif") != -1) || (!TextUtils.isEmpty(mMedia.getPathMediaStock()) && mMedia.getPathMediaStock().indexOf(".gif") != -1)) )
				{
					if(mMedia.isVideo) {
						viewHolder.imagePlay.setVisibility(View.VISIBLE);	
					} else {
						viewHolder.imagePlay.setVisibility(View.GONE);
					}
				} else {
					viewHolder.imagePlay.setVisibility(View.GONE);
				}
			}
		}
		return view;
	}

	public void setSizeGallery(int sizeGallery) {
		this.sizeGallery = sizeGallery;
	}

	private class ViewHolder {
		ImageView imagePlay, imageView;
	}
}
