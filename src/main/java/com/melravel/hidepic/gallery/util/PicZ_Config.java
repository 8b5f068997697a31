/*
 * Holds the shared constants for a media gallery: file suffixes and folder names, keys for intent
 * extras and preferences, broadcast action names, activity request codes, and int enumerations for
 * media type, storage, password kind, view style and theme. It also has a few static helpers.
 * setLanguage reads the stored language choice and applies it to the process default locale and
 * the context's resource configuration, so text loaded afterwards follows the new language. onSize
 * turns the device memory class into a byte budget, and two wrappers show toasts. None of the
 * helpers keep state between calls.
 */
package com.melravel.hidepic.gallery.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.util.Locale;

@SuppressLint("NewApi")
public class PicZ_Config {
	public static final String Gplus = "@zngl@";
	/**
	 * EXETENSION is the first part of both the thumbnail and the video suffix, so a contains() or
	 * startsWith() test for it also matches those files, while endsWith() tells the three apart:
	 * "a.Zngl_Thumb".endsWith(".Zngl") is false.
	 */
	public static final String EXETENSION = ".Zngl";
	public static final String EXETENSION_THUMBNAIL = ".Zngl_Thumb";
	public static final String EXETENSION_VIDEO = ".ZnglZ";
	public final static String TEMP = "tmp";
	public final static String NOMEDIA = ".nomedia";

	public final static String GALLERY_PLUS_CAMERA = "PictureZ";
	/**
	 * Evaluates to ".PictureZ"; the leading dot makes the folder a dot-name, which default
	 * listings on Unix-like file systems leave out.
	 */
	public final static String FOLDER_HIDDEN = "." + GALLERY_PLUS_CAMERA;

	public static final String KEY_THEME = "key_theme";

	public static final String KEY_ARR_MEDIA = "key_arr_media";
	public static final String KEY_ARR_MEDIA_STOCK = "key_arr_media_stock";
	public static final String KEY_ARR_MEDIA_HIDDEN = "key_arr_media_hidden";
	public static final String KEY_PATH_MEDIA = "key_path_media";
	public static final String KEY_POSITION_ARR_MEDIA = "key_position_arr_media";

	public static final String KEY_NAME_ALBUM = "key_name_album";
	public static final String KEY_TYPE_MEDIA = "key_type_media";
	public static final String KEY_MOVE_MEDIA = "key_move_media";

	public static final String KEY_ID_ALBUM_STOCK = "key_id_album_stock";
	public static final String KEY_NAME_ALBUM_HIDDEN = "key_name_album_hidden";

	public static final String KEY_REQUEST_ARR_MEDIA_TO_HIDE = "key_request_arr_media_to_hide";
	public static final String KEY_GET_LIST_HIDDEN = "key_get_list_hidden";
	public static final String KEY_IS_PUBLIC = "key_is_public";
	public static final String KEY_ARR_ALBUM_STOCK = "key_arr_album_stock";
	public static final String KEY_ARR_ALBUM_HIDDEN = "key_arr_album_hidden";
	public static final String KEY_ALBUM_STOCK = "key_album_stock";
	public static final String KEY_ALBUM_HIDDEN = "key_album_hidden";
	public static final String KEY_ID_ALBUM_HIDDEN = "key_id_album_hidden";
	public static final String KEY_NO_PASS = "key_no_pass";
	public static final String KEY_RATE = "key_rate";
	public static final String KEY_RATE_TIME = "key_rate_time";

	public static final String KEY_SLIDE_SHOW = "key_slide_show";
	public static final String KEY_SEND_ARR_MEDIA_HIDE_DELETE = "key_send_arr_hide_delete";
	public static final String KEY_SEND_POSITON_HIDE_DELETE = "key_send_position_hide_delete";
	public static final String KEY_INDEX_NEW_FEATURES = "key_index_new_feature";
	public static final String KEY_CHECK_NEW_FEATURES = "key_check_new_feature";
	public static final String KEY_VIEW_STYLE = "key_view_style";
	public static final String KEY_SUM_PREF_BACKUP = "key_sum_pref_backup";
	public static final String KEY_RESET_LANGUAGE = "key_reset_language";
	public static final String KEY_WELLCOME = "key_wellcome";
	public static final String KEY_NAVIGATION_SELECTED = "key_navigation_selected";
	public static final String KEY_POSITION_LIST_NAVIGATION = "key_position_list_navigation";
	public static final String KEY_PREF_POSITION_VIEWPAGER = "key_pref_position_viewpager";
	public static final String KEY_RELOAD_APP = "key_reload_app";

	public static final String KEY_KEY_DROPBOX = "key_key_dropbox";
	public static final String KEY_SECRET_DROPBOX = "key_secret_dropbox";

	public final static String ACTION_SEND_ID_ALBUM_TO_STOCK = "action_send_id_album_to_stock";
	public final static String ACTION_SEND_NAME_ALBUM_TO_HIDDEN = "action_send_name_album_to_hidden";
	public final static String ACTION_SEND_TYPE_MEDIA = "action_send_type_media";
	public final static String ACTION_SEND_ARR_ALBUM_STOCK_TO_HIDDEN = "action_send_arr_album_stock";
	public final static String ACTION_SEND_ARR_ALBUM_HIDDEN_TO_STOCK = "action_send_arr_album_hidden_to_stock";
	public final static String ACTION_SEND_POSITON_HIDE_DELETE = "action_send_position_hide_delete";
	public final static String ACTION_NAVIGATION = "action_navigation";
	public final static String ACTION_ON_CLICK_ACTIONMODE = "action_on_click_actionmode";
	public final static String ACTION_MOVE_MEDIA = "action_move_media";
	public final static String ACTION_CHANGE_VIEW = "action_change_view";
	public final static String ACTION_ADD_ALBUM_HIDDEN_CAMERA = "action_add_album_hidden_camera";

	/**
	 * Each request code from 1 to 29 is used once, including 24 listed out of order here, so
	 * onActivityResult can match a returning activity by code alone; a new code must not reuse one
	 * of these numbers.
	 */
	public final static int REQUEST_CODE_ALBUMVIEW_STOCK = 1;
	public final static int REQUEST_CODE_ALBUMVIEW_HIDDEN = 2;
	public final static int REQUEST_CODE_ALBUMVIEW_HIDDEN_CAMERA = 24;
	public final static int REQUEST_CODE_START_ACTIVITY_GALLERY = 3;
	public final static int REQUEST_CODE_CAPTURE_IMAGE = 4;

	public final static int REQUEST_CODE_SETUP_CLASSIC_PASSWORD = 5;
	public final static int REQUEST_CODE_SETUP_PATTERN_PASSWORD = 6;
	public final static int REQUEST_CODE_START_CLASSIC_PASSWORD = 7;
	public final static int REQUEST_CODE_START_PATTERN_PASSWORD = 8;
	public final static int REQUEST_CODE_START_ACTIVITY = 9;
	public final static int REQUEST_CODE_SHARE_FILE = 10;

	public final static int REQUEST_CODE_CAPTURE_VIDEO = 11;
	public final static int REQUEST_CODE_MOVE_ALBUM = 12;

	public final static int REQUEST_CODE_LOGIN_DROPBOX = 13;
	public final static int REQUEST_CODE_FORGET_PASSWORD = 14;
	public final static int REQUEST_CODE_START_ACTIVITY_RESET_APP = 15;
	public final static int REQUEST_CODE_CHANGE_THEME = 16;
	public final static int REQUEST_CODE_SETUP_CHANGE_PATTERN_PASSWORD = 17;
	public final static int REQUEST_CODE_SETUP_CHANGE_CLASSIC_PASSWORD = 18;

	public final static int REQUEST_CROP_IMAGE = 19;
	public final static int REQUEST_CODE_START_ACTIVITY_WELLCOME = 20;
	public final static int REQUEST_CODE_START_CLASSIC_PASSWORD_HIDDEN = 21;
	public final static int REQUEST_CODE_START_PATTERN_PASSWORD_HIDDEN = 22;
	public final static int REQUEST_CODE_START_PAYPAL = 23;
	public final static int REQUEST_CODE_SETUP_CALCULATOR_PASSWORD = 25;
	public final static int REQUEST_CODE_START_CALCULATOR_PASSWORD = 26;
	public final static int REQUEST_CODE_START_CALCULATOR_PASSWORD_HIDDEN = 27;
	public final static int REQUEST_CODE_SETUP_CHANGE_CALCULATOR_PASSWORD = 28;
	public final static int REQUEST_CODE_UPDATE_PRO = 29;

	/**
	 * These int enumerations start at 1, so 0 matches no type, storage, password kind, launcher or
	 * view style.
	 */
	public final static int TYPE_PHOTO = 1;
	public final static int TYPE_VIDEO = 2;

	public final static int TYPE_STORAGE_INTERNAL = 1;
	public final static int TYPE_STORAGE_EXTERNAL = 2;

	public final static int TYPE_PATTERN_PASSWORD = 1;
	public final static int TYPE_CLASSIC_PASSWORD = 2;
	public final static int TYPE_CALCULATOR_PASSWORD = 3;

	public final static int LAUNCHER_1 = 1;
	public final static int LAUNCHER_2 = 2;
	public final static int LAUNCHER_3 = 3;

	/**
	 * Result code, not a request code; at 101 it is outside the 1 to 29 request-code range.
	 */
	public final static int RESULT_RESTART = 101;

	public final static int MAX_PIXELS_WIDTH = 300;
	public final static int MAX_PIXELS_HEIGHT = 300;

	public final static int TYPE_GRID = 1;
	public final static int TYPE_LIST = 2;

	public final static String KEY_PREF_LANGUAGE = "language";
	public final static String KEY_PREF_ENABLE_PROTECT = "enableProtect";
	public final static String KEY_PREF_CHANGE_SECURITY_QUESTION = "changeSecurityQuestion";
	public final static String KEY_PREF_CHANGE_PASSWORD = "changePassword";
	public final static String KEY_PREF_FAKE_COVER = "fakecover";
	public final static String KEY_PREF_HIDE_ICON_APP = "hideIconApp";
	public final static String KEY_PREF_QUICK_CAPTURE = "quickCapture";
	public final static String KEY_PREF_QUICK_RECORD = "quickRecord";
	public final static String KEY_PREF_WRONG_TIMES = "wrongTimes";
	public final static String KEY_PREF_SCROLL_EFFECT = "effectScroll";
	public final static String KEY_PREF_PLAY_VIDEO = "playvideo";
	public final static String KEY_PREF_PLAY_VIDEO_HELP = "playvideohelp";
	public final static String KEY_PREF_HIDE_HIDDEN_GALLERY = "hideHiddenGallery";
	public final static String KEY_PREF_SHOW_TOAST_CAMERA = "showToastCame";
	public final static String KEY_PREF_TRANSLATE = "translate";
	public static final String KEY_CHANGE_ICON = "key_change_icon";
	public static final String KEY_CALL_TO_OPEN = "callToOpen";
	public static final String KEY_PREF_WHAT_NEW_CHANGE_LOG = "key_pref_what_new_change_log";
	public static final String KEY_PREF_INVISIBLE = "invisibleMode";
	public static final String KEY_PREF_BACKUP = "backup";
	public static final String KEY_PREF_RESTORE = "restore";
	public static final String KEY_STORAGE = "storage";
	public static final String KEY_PREF_SLIDE_SHOW_SPEED = "slideShowSpeed";
	public static final String KEY_PREF_UNLOCK_TYPE = "unlockType";

	public static final String KEY_ANIMATION = "key_animation";

	/**
	 * Theme ids run from 1 to 8 with no gaps.
	 */
	public static final int THEME_RED = 1;
	public static final int THEME_GRAY = 2;
	public static final int THEME_GREEN = 3;
	public static final int THEME_BLUE = 4;
	public static final int THEME_PINK = 5;
	public static final int THEME_ORANGE = 6;
	public static final int THEME_BLACK = 7;
	public static final int THEME_CYAN = 8;

	public static final String NONE = "NONE";
	public static final String ENABLE_PROTECT = "f632fa6f8c3d5f551c5df867588381ab";
	public static final String DISABLE_PROTECT = "9cfefed8fb9497baa5cd519d7d2bb5d7";
	public static final String DEFAULT_CALL_TO_OPEN = "*#*#123*#*#";
	public static final String DEFAULT_CALL_TO_OPEN_2 = "*#*#131290*#*#";
	/**
	 * Read once, when the class is first initialised, so the path stays fixed for the life of the
	 * process.
	 */
	public static final String PATH_INTERNAL = Environment.getExternalStorageDirectory().getPath();

	@SuppressLint("DefaultLocale")
	public static void setLanguage(Context context) {
		// Starts as null and gets a language code from the switch below before it is turned into a
		// Locale.
		String lang = null;

		// The preference is stored as a string and falls back to "0" when unset; a stored value
		// that is not a number makes parseInt throw NumberFormatException.
		int select = Integer.parseInt(PicZ_StringPref.getPreference(context,
				context.getString(R.string.pref_key_langauge), "0"));

		switch (select) {
		case 0:
			// Case 0 follows the device language: its display name, such as "Deutsch" for a German
			// default, is compared with the names in the language list resource.
			lang = Locale.getDefault().getDisplayLanguage();
			boolean check_exist = false;
			for (String temp : context.getResources().getStringArray(
					R.array.entriesListLanguage))
				if (temp.equals(lang)) {
					check_exist = true;
				}

			// If the display name was found in the list, the device's own language code, such as
			// "de", is used; otherwise English is the fallback.
			lang = check_exist ? Locale.getDefault().getLanguage() : "en";
			break;
		case 1:
			lang = "en";
			break;
		case 2:
			lang = "de";
			break;
		case 3:
			lang = "it";
			break;
		case 4:
			lang = "pt";
			break;
		case 5:
			lang = "tr";
			break;
		case 6:
			lang = "fr";
			break;
		case 7:
			lang = "es";
			break;
		case 8:
			lang = "cz";
			break;
		case 9:
			lang = "ar";
			break;
		case 10:
			lang = "ru";
			break;
		case 11:
			lang = "ja";
			break;
		case 12:
			lang = "ko";
			break;
		case 13:
			lang = "vi";
			break;
		default:
			break;
		}

		// Locale.setDefault changes the default for the whole process, so later locale-sensitive
		// formatting also follows this choice, not only resource lookups.
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		// The Configuration returned here is changed in place and then passed to
		// updateConfiguration; that call is what makes getString and other resource lookups on
		// this context return text in the new language.
		Configuration config = context.getResources().getConfiguration();
		config.locale = locale;
		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());
	}

	static File path;

	/**
	 * Instance field holding the Universal Image Loader singleton, so every PicZ_Config instance
	 * refers to the same loader.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	// One eighth of the app's memory class, in bytes
	public static int onSize(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass reports megabytes, so the product is in bytes; a 64 MB class gives
		// 67,108,864 bytes, and onSize returns 8,388,608.
		int mem = am.getMemoryClass() * (1024 * 1024);
		return mem / 8;
	}

	public static final int TYPE_THUMNAIL_MAX = 1;
	public static final int TYPE_THUMNAIL_MIN = 2;

	/**
	 * Builds the toast and shows it at once with the long duration; nothing is kept, so the caller
	 * cannot cancel it later.
	 */
	public static void showToastLong(Context context, String mess) {
		Toast toast = Toast.makeText(context, mess, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Same as showToastLong but with the short duration.
	 */
	public static void showToastShort(Context context, String mess) {
		Toast toast = Toast.makeText(context, mess, Toast.LENGTH_SHORT);
		toast.show();
	}

}
