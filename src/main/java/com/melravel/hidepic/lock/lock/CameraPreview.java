package com.melravel.hidepic.lock.lock;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Shows the preview of a Camera supplied by the caller; releasing it stays with the caller, as
 * surfaceDestroyed does nothing.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder;
    private Camera mCamera;
    Context appContext;
    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        appContext = context;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        mHolder.addCallback(this);
        // deprecated setting, but required on Android versions prior to 3.0
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

/**
 * Restarts the preview; the camera must still be open and its display already set by
 * surfaceCreated.
 */
public void onResume()
{
    mCamera.startPreview();

}
    /*
     * The Surface has been created, now tell the camera where to draw the preview.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
		int previewRotation = 0;

		try
		{
			// Orientation comes from camera id 1 (id 0 on a device with one camera), whichever Camera
			// instance was passed in.
			Camera.getCameraInfo(Math.min(1, Camera.getNumberOfCameras() - 1), info);

			WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			int rotation = display.getRotation();

			// Picture rotation is the front camera's orientation turned by 180 degrees
			final int frontCameraTurn = 180;
			// Wraps into 0..359: orientation 270 gives 270 + 180 = 450, and 450 % 360 = 90.
			previewRotation = info.orientation + frontCameraTurn;
			previewRotation = previewRotation % 360;
			Camera.Parameters params = mCamera.getParameters();

			// setRotation applies to captured pictures, not to the on-screen preview.
			params.setRotation(previewRotation);
			mCamera.setParameters(params);


			// The display must be attached before startPreview, or frames have nowhere to draw.
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			finalize();
		}
		catch (IOException e)
		{
			Log.d("Error camera","Error setting camera preview: " + e.getMessage());
		}
		catch (final Throwable e)
		{
			// Every failure is only logged, so callers get no sign that setup failed.
			Log.d("Error camera","Error setting camera preview Throwable: " + e.getMessage());
			e.printStackTrace();
		}
}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
        {
    // empty. Take care of releasing the Camera preview in your activity.
        }
   @Override
   @TargetApi(9)
   public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
   {
   // If your preview can change or rotate, take care of those events here.
   // Make sure to stop the preview before resizing or reformatting it.
   if (mHolder.getSurface() == null){
       // preview surface does not exist
       return;
   }
   // stop preview before making changes
   try {
       mCamera.stopPreview();
   } catch (Exception e){
       // ignore: tried to stop a non-existent preview
   }
   Camera.CameraInfo info = new Camera.CameraInfo();
   Display display = ((WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
   int rotation = display.getRotation();

   if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
     int degrees = (info.orientation + 360) % 360;
     int result = (360 - degrees) % 360;  // compensate the mirror
   }

   // start preview with new settings
   try {
       mCamera.startPreview();
   } catch (Exception e){
     Log.d("Error camera", "Error starting camera preview: " + e.getMessage());
   }}}
