package com.melravel.hidepic.gallery.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.melravel.hidepicvideo.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Utility class around the system storages available on the device
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PicZ_StorageInfo {

	public static ArrayList STORAGES = new ArrayList();
	static int storageIndex;

	public enum STORAGETYPE {
		SYSTEM, ROOT, EXTERNAL, INTERNAL;

		public String getName(Context paramContext) {
			String str = "";
			// Chooses by ordinal, so reordering the constants changes which label each type gets.
			// SYSTEM and ROOT always get an empty string.
			switch (this.ordinal()) {
			case 2:
				str = paramContext.getString(R.string.internal);
				break;

			case 3:
				str = paramContext.getString(R.string.sdcard);
				break;

			case 1:
			default:
				str = "";
				break;
			}

			return str;
		}
	}

	/**
	 * Returns {total, available, used} in bytes. If reading fails, the array keeps whatever was
	 * filled so far, and zeros elsewhere.
	 */
	public static long[] getMemoryStat(Context context) {
		long[] arrayOfLong = new long[3];
		try {
			BufferedReader localBufferedReader = new BufferedReader(
					new InputStreamReader(
							new FileInputStream("/proc/meminfo")), 1000);
			String str = localBufferedReader.readLine();
			localBufferedReader.close();
			// The second whitespace-separated token on the first line is in kB. For example,
			// "MemTotal: 2048 kB" gives 2,097,152 bytes.
			arrayOfLong[0] = (1024 * Long.parseLong(str.split("\\s+")[1]));
			ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
			ActivityManager localActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			localActivityManager.getMemoryInfo(localMemoryInfo);
			arrayOfLong[1] = localMemoryInfo.availMem;
			arrayOfLong[2] = (arrayOfLong[0] - arrayOfLong[1]);
		} catch (IOException localIOException) {
		}
		return arrayOfLong;
	}

	public static double getavailbaleSpace() {
		StatFs memoryStat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// The cast to double comes before the multiply, so large cards cannot overflow int. The
		// result is in MiB.
		double available = memoryStat.getAvailableBlocks()
				* (double) memoryStat.getBlockSize();

		double avaMegs = available / 1048576.0;
		return avaMegs;
	}

	public static String getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return formatSize(totalBlocks * blockSize);
	}

	public static String getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return formatSize(availableBlocks * blockSize);
	}

	/**
	 * Divides by 1024 at most twice, so the result is in bytes, KB or MB with no unit attached.
	 * For example, 5,368,709,120 gives "5,120".
	 */
	public static String formatSize(long size) {
		if (size >= 1024) {
			size /= 1024;
			if (size >= 1024) {
				size /= 1024;
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

		// Commas go in every three digits counted from the right, so "1234567" becomes
		// "1,234,567".
		int commaOffset = resultBuffer.length() - 3;
		while (commaOffset > 0) {
			resultBuffer.insert(commaOffset, ',');
			commaOffset -= 3;
		}

		return resultBuffer.toString();
	}

	public static long[] getSDCardStat() {
		return getUsageStat(Environment.getExternalStorageDirectory().getPath());
	}

	/**
	 * Runs once from the static initializer. ROOT is appended last even when the mounts read
	 * fails.
	 */
	private static void getStorageInformation() {
		try {
			readMountsFile();
		} catch (Throwable localThrowable) {
			// Drops any entries added before the failure, so the fallback list holds only the
			// primary external path.
			STORAGES.clear();
			STORAGES.add(new PicZ_StorageInfo(Environment
					.getExternalStorageDirectory().getPath(),
					STORAGETYPE.EXTERNAL));
		}
		STORAGES.add(new PicZ_StorageInfo("/", STORAGETYPE.ROOT));
	}

	public static long[] getSystemSpaceStat() {
		return getUsageStat(Environment.getDataDirectory().getPath());
	}

	/**
	 * Returns {total, available, used} in bytes. The cast to long keeps the block product from
	 * overflowing int.
	 */
	public static long[] getUsageStat(String paramString) {
		long[] arrayOfLong = new long[3];
		StatFs localStatFs = new StatFs(paramString);
		arrayOfLong[0] = ((long) localStatFs.getBlockSize() * localStatFs
				.getBlockCount());
		arrayOfLong[1] = ((long) localStatFs.getBlockSize() * localStatFs
				.getAvailableBlocks());
		arrayOfLong[2] = (arrayOfLong[0] - arrayOfLong[1]);
		return arrayOfLong;
	}

	/**
	 * Returns false when the path starts with any registered storage path other than "/".
	 * Otherwise, including an empty list, it returns true. The match is by string prefix.
	 */
	public static boolean isMountable(String paramString) {
		boolean bool = true;
		Iterator localIterator = STORAGES.iterator();
		PicZ_StorageInfo localPicZ_StorageInfo;
		do {
			if (!localIterator.hasNext())
				return true;
			localPicZ_StorageInfo = (PicZ_StorageInfo) localIterator.next();
		} while (localPicZ_StorageInfo.path.equals("/")
				|| !paramString.startsWith(localPicZ_StorageInfo.path));

		bool = false;
		return bool;

	}

	private static void readMountsFile() {
		String str1 = "";
		String str2 = str1;
		String str3 = str1;
		ArrayList localArrayList = new ArrayList();
		String str4 = Environment.getExternalStorageDirectory().getPath();
		localArrayList.add(str4);
		Scanner localScanner = null;
		try {
			Scanner s1 = new Scanner(new File("/proc/mounts"));
			localScanner = s1;
			boolean bool = s1.hasNext();

		} catch (Exception localException) {

			int res1 = Build.VERSION.SDK_INT;
			Environment.isExternalStorageRemovable();

			STORAGES.add(new PicZ_StorageInfo(str2, STORAGETYPE.EXTERNAL));
			STORAGES.add(new PicZ_StorageInfo(str2, STORAGETYPE.INTERNAL));

			if (Environment.isExternalStorageRemovable()) {
				Environment.isExternalStorageEmulated();
			}
			STORAGES.add(new PicZ_StorageInfo(str2, STORAGETYPE.INTERNAL));
			STORAGES.add(new PicZ_StorageInfo(str2, STORAGETYPE.EXTERNAL));
			STORAGES.add(new PicZ_StorageInfo(
					(String) localArrayList.get(storageIndex),
					STORAGETYPE.EXTERNAL));
			storageIndex++;

		}
		if (localArrayList.size() > 0) {
			str3 = (String) localArrayList.get(0);
			int res = Build.VERSION.SDK_INT;
			STORAGES.add(new PicZ_StorageInfo(str3, STORAGETYPE.EXTERNAL));
			if (localArrayList.size() > 1) {
				storageIndex = 1;
				localArrayList.size();

			}
		}
		// If opening /proc/mounts failed, localScanner is null here, and the exception reaches the
		// Throwable handler in getStorageInformation.
		while (localScanner.hasNextLine()) {
			String str5 = localScanner.nextLine();
			if (str5.startsWith("/dev/block/vold/")) {
				// The second space-separated field is the mount point. The primary external path is
				// skipped so it is not listed twice.
				String str6 = str5.split(" ")[1];
				if (!str6.equals(str4)) {
					localArrayList.add(str6);
					STORAGES.add(new PicZ_StorageInfo(str6, STORAGETYPE.EXTERNAL));
				}
			}
		}
		localScanner.close();

	}

	static {

		// Fills STORAGES the first time the class is touched.
		getStorageInformation();
	}

	public String path;

	public STORAGETYPE type;

	private PicZ_StorageInfo(String paramString,
			PicZ_StorageInfo.STORAGETYPE STORAGETYPE) {
		this.path = paramString;
		this.type = STORAGETYPE;
	}

	public boolean isValid() {
		File localFile = new File(this.path);
		return (localFile.exists()) && (localFile.isDirectory())
				&& (localFile.canRead());
	}
}
