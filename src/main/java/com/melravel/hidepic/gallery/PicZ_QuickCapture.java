/*
 * Launches the camera as soon as it is created, without setting a content view, and finishes when
 * the result arrives. On success, resultCamera renames the captured file with a ".Zngl" suffix and
 * records it as a photo under the album named by R.string.hidden_camera. It creates that album if
 * needed and broadcasts its name. A toast reports success or failure unless the "showToastCame"
 * preference is false.
 */
package com.melravel.hidepic.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

public class PicZ_QuickCapture extends Activity {
	public PicZ_Camera_Gallery camera;
	private PicZ_DbHelper mDbHelper;

	private void onClickMenuCamera() {
		camera = new PicZ_Camera_Gallery(this);
		camera.startCamera(camera.getPathHiddenCam());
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
		// Only request code 4 is handled, but the activity finishes whatever the code or result.
		if (requestCode == 4) {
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
							getString(R.string.take_a_photo_failed),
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
		onClickMenuCamera();
	}

	public void resultCamera() {

		// The stock path is the camera folder plus the photo name; the hidden path is built from
		// the current file's path instead.
		String pathMedia = camera.pathCamera() + camera.getNamePhoto();
		String currentPath = camera.getCurrentFile().getAbsolutePath();
		File file = new File(currentPath);

		String nameMedia = camera.getNamePhoto();
		String pathAlbum = camera.getPathHiddenCam();
		String nameAlbum = getString(R.string.hidden_camera);

		PicZ_ModelMedia mmedia = new PicZ_ModelMedia();
		mmedia.setPathMediaStock(pathMedia);
		Random random = new Random();
		// The media id is a random long, not a database sequence.
		mmedia.setIdMedia(random.nextLong());
		mmedia.setDate(String.valueOf(System.currentTimeMillis()));
		mmedia.setNameMedia(nameMedia);
		mmedia.setTypeMedia(1);
		mmedia.setVideo(false);
		camera.deleteLastPhoto();
		// Concatenating the File uses its path. For example, .../IMG.jpg becomes .../IMG.jpg.Zngl.
		file.renameTo(new File(file
				+ ".Zngl"));
		// The File object still names the original path, so it exists here only if the rename
		// failed; it is then deleted.
		if (file.exists()) {
			file.delete();
		}
		// This is the same path-plus-suffix name the rename targeted.
		mmedia.setPathMediaHidden(file.toString() + ".Zngl");

		PicZ_ModelAlbum malbum = new PicZ_ModelAlbum();
		malbum.setPathAlbum(pathAlbum);
		malbum.setNameAlbum(nameAlbum);
		long idAlbum;
		// Albums are matched by name, and an existing album keeps its id. Otherwise the new album
		// gets a random id and a storage type parsed from the "storage" string preference, default
		// "1"; a non-numeric value makes parseInt throw.
		if (mDbHelper.checkExistsAlbum(nameAlbum)) {
			idAlbum = mDbHelper.getIdAlbumByNameAlbum(nameAlbum);
			malbum.setIdAlbum(idAlbum);
		} else {
			random = new Random();
			idAlbum = random.nextLong();
			malbum.setIdAlbum(idAlbum);
			malbum.setTypeStorage(Integer.parseInt(PicZ_StringPref
					.getPreference(this, "storage", "1")));
			mDbHelper.insertAlbum(malbum);
		}
		mmedia.setIdAlbum(idAlbum);
		// Links the media row to the album id chosen above.
		mDbHelper.insertMedia(mmedia);
		sendBoardcastNameAlbumHidden(nameAlbum);
	}

}
