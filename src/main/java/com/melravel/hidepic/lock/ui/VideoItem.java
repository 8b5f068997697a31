/*
 * A plain holder of path, flag, thumbnail and title; only path and title have accessors, so flag
 * and thumbnail can be set only through the constructor.
 */
package com.melravel.hidepic.lock.ui;

import android.graphics.Bitmap;

/**
 * One intruder picture in VideoViewActivity's grid.
 */
public class VideoItem {
	private String localPath;
	private boolean flag;
	private Bitmap thumbnail;
	private String title;

	/**
	 * Leaves every field null or false until the setters run.
	 */
	public VideoItem() {
	}

	public VideoItem(String localPath, boolean flag, Bitmap thumbnail, String title) {
		this.localPath = localPath;
		this.flag = flag;
		this.thumbnail = thumbnail;
		this.title = title;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
