package com.melravel.hidepic.lock.lock;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one front-camera photo of whoever typed a wrong password, saves it in the folder the
 * intruder screen (VideoViewActivity) lists, and closes its activity.
 */
public class Camera_Mediator extends Fragment implements SurfaceHolder.Callback, Camera.PictureCallback {
	private Camera mCamera;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mCamera = Camera.open(Math.min(1, Camera.getNumberOfCameras() - 1));
		CameraPreview preview = new CameraPreview(getActivity(), mCamera);
		// Added after the preview's own callback, which starts the preview once the surface exists.
		preview.getHolder().addCallback(this);
		return preview;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Posted so the picture is taken after every surfaceCreated callback, the preview's included.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (mCamera != null) {
					mCamera.takePicture(null, null, Camera_Mediator.this);
				}
			}
		});
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		File folder = new File(new File(Environment.getExternalStorageDirectory(),
				Environment.DIRECTORY_PICTURES), ".GalleryHideIntruder");
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".jpg"));
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		releaseCamera();
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		releaseCamera();
		super.onDestroy();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}
}
