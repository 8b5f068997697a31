/*
 * Shows albums as square grid tiles or full-width list rows, each with a caption, up to three
 * cover thumbnails, play badges and a check mark. The constructor fixes the cell size once from
 * the screen width and view style, and getView applies that size to every row it binds. getView
 * reuses row views through a ViewHolder stored in the view tag, then reads the album's media model
 * and picks stock paths for public albums or hidden paths otherwise. The viewHolder and mmAlbum
 * fields are overwritten on each getView call, so they only hold the last bound row.
 */
package com.melravel.hidepic.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMediaOfAlbum;
import com.melravel.hidepic.gallery.util.PicZ_MLoadMedia;
import com.melravel.hidepicvideo.R;

import java.util.ArrayList;

public class PicZ_AlbumAdapter extends ArrayAdapter<PicZ_ModelAlbum> {
	private LayoutInflater inflater;
	private int widthAlbum;
	private ArrayList<PicZ_ModelAlbum> arrAlbums;
	private int heigthAlbum;
	private PicZ_MLoadMedia mLoadMedia;
	private Activity context;
	private boolean isPublic;
	private int viewStyle;
	private String navigationSelected;
	PicZ_ModelMediaOfAlbum mmAlbum;
	private ViewHolder viewHolder;
	public boolean scroolState = false;
	public PicZ_AlbumAdapter(Activity context, ArrayList<PicZ_ModelAlbum> data, boolean isPublic, int viewStyle) {
		super(context, 0, data);
		this.context = context;
		this.isPublic = isPublic;
		this.viewStyle = viewStyle;
		this.arrAlbums = data;
		setViewStyle(viewStyle);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();
		// Style 1 makes square grid cells: with a 1080-pixel screen and a column count of 3, each
		// cell is 360 by 360. Any other style spans the full screen width, with the height taken
		// from the dimension resource.
		if (viewStyle == 1) {
			widthAlbum = display.getWidth() / context.getResources().getInteger(R.integer.number_columns_album);
			heigthAlbum = widthAlbum;
		} else {
			widthAlbum = display.getWidth();
			heigthAlbum = (int) context.getResources().getDimension(R.dimen.width_height_item_album);
		}
		mLoadMedia = PicZ_MLoadMedia.getInstance(context, 300, 300);
	}

	/**
	 * Calls notifyDataSetChanged when run, so a refresh can be posted to a Handler or View instead
	 * of being called directly.
	 */
	Runnable mNotifyRunnable = new Runnable() {
		@Override
		public void run() {
			notifyDataSetChanged();
		}
	};

	public int getHeigthAlbum()
	{
		return heigthAlbum;
	}

	public String getNavigationSelected() {
		return navigationSelected;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		// A null convertView means there is nothing to recycle, so the layout for the current
		// style is inflated and its views are looked up once and cached in the tag.
		if(view == null) {
			if(getViewStyle() == 1) {
				view = inflater.inflate(R.layout.item_album_new, parent, false);
			} else {
				view = inflater.inflate(R.layout.item_album_list, parent, false);
			}
			viewHolder = new ViewHolder();
			viewHolder.imagePlay = (ImageView) view.findViewById(R.id.imagePlay);
			viewHolder.imagesd = (ImageView) view.findViewById(R.id.imagesd);
			viewHolder.imagePlay2 = (ImageView) view.findViewById(R.id.imagePlay2);
			viewHolder.imagePlay3 = (ImageView) view.findViewById(R.id.imagePlay3);
			viewHolder.imagePlay4 = (ImageView) view.findViewById(R.id.imagePlay4);
			
			viewHolder.image = (ImageView) view.findViewById(R.id.image);
			viewHolder.image2 = (ImageView) view.findViewById(R.id.image2);
			viewHolder.image3 = (ImageView) view.findViewById(R.id.image3);
			viewHolder.image4 = (ImageView) view.findViewById(R.id.image4);
			viewHolder.textNameAlbum = (TextView) view.findViewById(R.id.textNameAlbum);
			viewHolder.imageCheck = (ImageView) view.findViewById(R.id.imageCheck);
			view.setTag(viewHolder);
		}else
			viewHolder = (ViewHolder) convertView.getTag();
		// Re-applied on every bind so recycled views pick up the current widthAlbum and
		// heigthAlbum, which the setters may have changed.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params != null) {
			params.height = getHeigthAlbum();
			params.width = getWidthAlbum();
			view.setLayoutParams(params);
		}
		// Play badges are a quarter of the cell, e.g. 90 by 90 for a 360 cell; one LayoutParams
		// object is shared by imagePlay, imagePlay2 and imagePlay4, while imagePlay3 keeps its
		// layout size.
		ViewGroup.LayoutParams paramsPlay = viewHolder.imagePlay.getLayoutParams();
		if(paramsPlay != null) {
			paramsPlay.height =  getHeigthAlbum() / 4;
			paramsPlay.width = getWidthAlbum() / 4;
			viewHolder.imagePlay.setLayoutParams(paramsPlay);
			viewHolder.imagePlay2.setLayoutParams(paramsPlay);
			viewHolder.imagePlay4.setLayoutParams(paramsPlay);
		}	


		// With a null or empty list the row keeps only its sizing and is returned without content.
		if(arrAlbums != null && arrAlbums.size() > 0) {
			PicZ_ModelAlbum mAlbum = arrAlbums.get(position);
			if(mAlbum != null) {
				// The caption joins name and media count, e.g. "Camera | 12".
				viewHolder.textNameAlbum.setText(mAlbum.getNameAlbum() + " | " + mAlbum.getNumberMedia());
			}
			// If getMediaOfAlbum throws, the trace is printed and mmAlbum keeps the model from the
			// previous bind; a null result is replaced by an empty model so the getters below have
			// an object to call.
			try {
				mmAlbum = mAlbum.getMediaOfAlbum();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(mmAlbum == null) {
				mmAlbum = new PicZ_ModelMediaOfAlbum();
			}
			// Every pass binds the album at position again; an unchecked album returns during the
			// first pass.
			for(int i = 0; i < arrAlbums.size(); i++) {
				String strPathMedia = "";
				if(isPublic) {
					strPathMedia = mmAlbum.getPathMediaStock4();
					Glide.with(context).load("file://" + strPathMedia).into(viewHolder.image);

					strPathMedia = mmAlbum.getPathMediaStock3();
					Glide.with(context).load("file://" + strPathMedia).into(viewHolder.image2);

					strPathMedia = mmAlbum.getPathMediaStock();
					Glide.with(context).load("file://" + strPathMedia).into(viewHolder.image4);
					
				} else {
					String strPathMedia1 =  mmAlbum.getPathMediaHidden();
					strPathMedia1.replaceFirst("[.][^.]+$", "");
					String strPathMedia2 =  mmAlbum.getPathMediaHidden2();
					strPathMedia2.replaceFirst("[.][^.]+$", "");
					String strPathMedia3 =  mmAlbum.getPathMediaHidden3();
					strPathMedia3.replaceFirst("[.][^.]+$", "");
					String strPathMedia4 =  mmAlbum.getPathMediaHidden4();
					strPathMedia4.replaceFirst("[.][^.]+$", "");

					Glide.with(context).load("file://" + strPathMedia1).into(viewHolder.image);
					Glide.with(context).load("file://" + strPathMedia2).into(viewHolder.image2);
					Glide.with(context).load("file://" + strPathMedia4).into(viewHolder.image4);
				}

				String path1 = mmAlbum.getPathMediaStock();
				if(!path1.contains("sdcard1") && !mmAlbum.getPathMediaStock2().contains("sdcard1")) {
					mmAlbum.getPathMediaStock4().contains("sdcard1");
				}

				// imagePlay follows isVideo4 and imagePlay4 follows isVideo, matching image
				// showing media four and image4 showing media one; both are set on every bind so
				// recycled rows lose stale badges.
				if(mmAlbum.isVideo4()) {
					viewHolder.imagePlay.setVisibility(View.VISIBLE);
				} else {
					viewHolder.imagePlay.setVisibility(View.GONE);
				}
				if(mmAlbum.isVideo()) {
					viewHolder.imagePlay4.setVisibility(View.VISIBLE);	
				} else {
					viewHolder.imagePlay4.setVisibility(View.GONE);	
				}
				if(!mAlbum.isChecked) {
					viewHolder.imageCheck.setVisibility(View.GONE);
					return view;
				} else {
					viewHolder.imageCheck.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	private class ViewHolder {
		ImageView image, image2 , image3, image4, imagePlay, imagePlay2,imagePlay3, imagePlay4, imageCheck , imagesd;
		TextView textNameAlbum;
	}

	// Decodes a string of two-digit hex codes into characters
	public static String hexToString(String txtInHex) {
		// Reads two characters at a time as base 16, so an odd trailing character is parsed alone:
		// "ABC" gives codes 0xAB and 0xC, and any non-hex pair throws NumberFormatException.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < txtInHex.length(); i += 2) {
			String a;
			if (i + 2 <= txtInHex.length()) {
				a = txtInHex.substring(i, i + 2);
			} else {
				a = txtInHex.substring(i, i + 1);
			}
			s.append((char) Integer.parseInt(a, 16));
		}
		return s.toString();
	}

	public int getViewStyle() {
		return viewStyle;
	}

	public int getWidthAlbum()
	{
		return widthAlbum;
	}

	public boolean isScroolState() {
		return scroolState;
	}

	/**
	 * The setters only store the value; rows already bound keep their old size until getView runs
	 * for them again, e.g. after notifyDataSetChanged.
	 */
	public void setHeigthAlbum(int heigthAlbum) {
		this.heigthAlbum = heigthAlbum;
	}

	public void setNavigationSelected(String navigationSelected) {
		this.navigationSelected = navigationSelected;
	}
	public void setScroolState(boolean scroolState) {
		this.scroolState = scroolState;
	}

	public void setViewStyle(int viewStyle) {
		this.viewStyle = viewStyle;
	}
	public void setWidthAlbum(int widthAlbum)
	{
		this.widthAlbum = widthAlbum;
	}
}
