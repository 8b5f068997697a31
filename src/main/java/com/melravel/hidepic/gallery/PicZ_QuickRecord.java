/*
 * Starts video recording into the hidden-camera path as soon as it is created and finishes when
 * the result arrives or Back is pressed. On success, resultCamera renames the recorded file with a
 * ".ZnglZ" suffix and stores it as a video under the album named by R.string.hidden_camera,
 * creating that album if needed. It then broadcasts the album name so listeners can refresh. A
 * toast reports the outcome unless the "showToastCame" preference is false.
 */
package com.melravel.hidepic.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.preference.PicZ_BooleanPref;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.gallery.util.PicZ_Camera_Gallery;

import com.melravel.hidepicvideo.R;

import java.io.File;
import java.util.Random;

public class PicZ_QuickRecord extends Activity {
	public PicZ_Camera_Gallery camera;
	private PicZ_DbHelper mDbHelper;

	private void onClickMenuRecord() {
		camera = new PicZ_Camera_Gallery(this);
		camera.startRecord(camera.getPathHiddenCam());
	}

	private void sendBoardcastNameAlbumHidden(String nameAlbum) {
		Intent intent = new Intent();
		intent.setAction("action_send_name_album_to_hidden");
		intent.putExtra("key_name_album_hidden", nameAlbum);
		sendBroadcast(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 11 is handled, but the activity finishes whatever the code or result.
		if (requestCode == 11) {
			boolean showToast = PicZ_BooleanPref.getPreference(
					getApplicationContext(), "showToastCame", true);
			if (resultCode == RESULT_OK) {
				resultCamera();
				if (showToast) {
					Toast.makeText(
							getApplicationContext(),
							String.format(getString(R.string.toast_camera),
									getString(R.string.hidden_camera)),
							Toast.LENGTH_SHORT).show();

				}

			} else {
				if (showToast) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.record_video_failed),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());
		onClickMenuRecord();
	}

	public void resultCamera() {
		// The stock path is the camera folder plus the name from getNamePhoto; the hidden path
		// comes from the current file instead.
		String pathMedia = camera.pathCamera() + camera.getNamePhoto();
		String currentPath = camera.getCurrentFile().getAbsolutePath();
		File file = new File(currentPath);

		String nameMedia = camera.getNamePhoto();
		String pathAlbum = camera.getPathHiddenCam();
		String nameAlbum = getString(R.string.hidden_camera);

		PicZ_ModelMedia mMedia = new PicZ_ModelMedia();
		mMedia.setPathMediaStock(pathMedia);
		Random random = new Random();
		// The media id is a random long, not a database sequence.
		mMedia.setIdMedia(random.nextLong());
		mMedia.setDate(String.valueOf(System.currentTimeMillis()));
		mMedia.setNameMedia(nameMedia);
		// Type 2 with the video flag marks a video; PicZ_QuickCapture uses type 1 and false for
		// photos.
		mMedia.setTypeMedia(2);
		mMedia.setVideo(true);
		camera.deleteLastVideo();
		// The target is built from the currentPath string. For example, .../VID.mp4 becomes
		// .../VID.mp4.ZnglZ.
		file.renameTo(new File(currentPath
				+ ".ZnglZ"));
		// Exists only if the rename failed; the original is then deleted.
		if (file.exists()) {
			file.delete();
		}
		// This is the same name the rename targeted.
		mMedia.setPathMediaHidden(currentPath + ".ZnglZ");

		PicZ_ModelAlbum mAlbum = new PicZ_ModelAlbum();
		mAlbum.setPathAlbum(pathAlbum);
		mAlbum.setNameAlbum(nameAlbum);
		long idAlbum;
		// Albums are matched by name, and an existing album keeps its id. Otherwise the new album
		// gets a random id and a storage type parsed from the "storage" preference, default "1"; a
		// non-numeric value makes parseInt throw.
		if (mDbHelper.checkExistsAlbum(nameAlbum)) {
			idAlbum = mDbHelper.getIdAlbumByNameAlbum(nameAlbum);
			mAlbum.setIdAlbum(idAlbum);
		} else {
			random = new Random();
			idAlbum = random.nextLong();
			mAlbum.setIdAlbum(idAlbum);
			mAlbum.setTypeStorage(Integer.parseInt(PicZ_StringPref
					.getPreference(this, "storage", "1")));
			mDbHelper.insertAlbum(mAlbum);
		}
		mMedia.setIdAlbum(idAlbum);
		// Links the media row to the album id chosen above.
		mDbHelper.insertMedia(mMedia);
		sendBoardcastNameAlbumHidden(nameAlbum);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
