/*
 * Fills an album's media grid with square thumbnails, each with a play badge and a check mark for
 * selection. The constructor derives the cell size from the screen width and initializes the
 * Universal Image Loader singleton with display options. getView reuses cells through a ViewHolder
 * in the view tag. It loads public media by stock path through Glide; hidden media uses a
 * thumbnail file beside the stock path when one exists, and the hidden path otherwise.
 */
package com.melravel.hidepic.gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.util.PicZ_MLoadMedia;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.util.ArrayList;

public class PicZ_AlbumViewMediaAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private int widthAlbum;
	private ArrayList<PicZ_ModelMedia> arrMedias;
	private PicZ_MLoadMedia mLoadMedia;
	public Context context;
	private ViewHolder viewHolder;
	private ImageLoader imageLoader;
	DisplayImageOptions options;
	public boolean scroolState = false;
	private boolean isPublic;

	public PicZ_AlbumViewMediaAdapter(Context context, ArrayList<PicZ_ModelMedia> data, boolean isPublic) {
		super(context, R.layout.item_media, data);
		this.context = context;
		this.arrMedias = data;
		this.isPublic = isPublic;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWindowManager.getDefaultDisplay();

		// The cell is the screen width split by the column count, less 10 pixels: a 1080 screen
		// with 4 columns gives 260, and the play badge below then gets 130.
		widthAlbum = (display.getWidth() / context.getResources().getInteger(R.integer.number_columns_album_view)) - 10;
		mLoadMedia = PicZ_MLoadMedia.getInstance(context, 300, 300);
		
		ImageLoaderConfiguration.Builder configuration= new ImageLoaderConfiguration.Builder(context);
		ImageLoaderConfiguration config = configuration.build();

		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// The ic_default placeholder shows while loading. Images are cached in memory and on disk,
		// EXIF orientation is applied, and RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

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
			view = inflater.inflate(R.layout.item_media, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imagePlay = (ImageView) view.findViewById(R.id.imagePlay);
			viewHolder.image = (ImageView) view.findViewById(R.id.image);
			viewHolder.imageCheck = (ImageView) view.findViewById(R.id.imageCheck);
			view.setTag(viewHolder);
		}else
			viewHolder = (ViewHolder) view.getTag();

		// Re-applied on each bind so recycled cells stay square at the current widthAlbum.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params != null) {
			params.height = widthAlbum;
			params.width = widthAlbum ;
			view.setLayoutParams(params);
		}

		ViewGroup.LayoutParams paramsPlay = viewHolder.imagePlay.getLayoutParams();
		if(paramsPlay != null) {
			paramsPlay.height =  widthAlbum / 2;
			paramsPlay.width = widthAlbum / 2;

			viewHolder.imagePlay.setLayoutParams(paramsPlay);
		}

		if(arrMedias != null && arrMedias.size() > 0) {
			PicZ_ModelMedia mMedia = (PicZ_ModelMedia) getItem(position);
			if(mMedia != null){
				if(isPublic) {
					String strPathMedia = mMedia.getPathMediaStock();
					Glide.with(context).load("file://"+strPathMedia).into(viewHolder.image);
				
				} else {
					String strPathMedia = mMedia.getPathMediaHidden();
					// The thumbnail path is the full stock path with the ".Zngl_Thumb" suffix
					// appended.
					File thumbFile = new File(mMedia.getPathMediaStock() + ".Zngl_Thumb");
					
					if (thumbFile.exists()) {
						// loadImageSync decodes on the calling thread, so getView returns only
						// after the thumbnail bitmap is ready.
						Bitmap mBitmap = imageLoader.loadImageSync("file://"+thumbFile.getAbsolutePath() , options);
						viewHolder.image.setImageBitmap(mBitmap);	
					} else {
						Glide.with(context).load("file://"+strPathMedia).into(viewHolder.image);
					}
				}

				if( (!TextUtils.isEmpty(mMedia.getPathMediaHidden()) && mMedia.getPathMediaHidden().indexOf(".gif") != -1) || (!TextUtils.isEmpty(mMedia.getPathMediaStock()) && mMedia.getPathMediaStock().indexOf(".gif") != -1) )
				{
					viewHolder.imagePlay.setVisibility(View.VISIBLE);		
				}
				// This branch sets the badge on every bind, so its visibility ends up following
				// isVideo and a recycled cell never keeps an earlier item's badge.
				if(mMedia.isVideo)				{
					viewHolder.imagePlay.setVisibility(View.VISIBLE);		
				} else {
					viewHolder.imagePlay.setVisibility(View.GONE);
				}
				// Selection lives on the model, so the mark is redrawn from isChecked whenever the
				// cell is rebound.
				if(!mMedia.isChecked) {
					viewHolder.imageCheck.setVisibility(View.GONE);
				} else {
					viewHolder.imageCheck.setVisibility(View.VISIBLE);
				}
			}
		}

		return view;
	}

	private class ViewHolder {
		ImageView image, imagePlay, imageCheck;
	}

	public int getWidthAlbum()
	{
		return widthAlbum;
	}

	public boolean isScroolState() {
		return scroolState;
	}

	public void setScroolState(boolean scroolState) {
		this.scroolState = scroolState;
	}

	public void setWidthAlbum(int widthAlbum)
	{
		this.widthAlbum = widthAlbum;
	}
}
