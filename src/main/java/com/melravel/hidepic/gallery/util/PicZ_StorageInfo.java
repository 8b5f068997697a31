/*
 * Gathers storage and memory figures for the device from StatFs, /proc files and ActivityManager.
 * When the class loads, the static block runs getStorageInformation, which fills the shared
 * STORAGES list from /proc/mounts through readMountsFile, or with just the primary external
 * directory if that throws, and then appends the root "/" entry. isMountable reads that list
 * afterwards. The usage methods return byte arrays ordered total, available, used, and formatSize
 * turns byte counts into grouped text.
 */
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

	/**
	 * Filled once by the static initializer with PicZ_StorageInfo entries, with "/" added last.
	 */
	public static ArrayList STORAGES = new ArrayList();
	static int storageIndex;

	public enum STORAGETYPE {
		SYSTEM, ROOT, EXTERNAL, INTERNAL;

		/**
		 * SYSTEM and ROOT give an empty string; only ordinals 2 and 3 look up a string resource.
		 */
		public String getName(Context context) {
			String name = "";
			switch (this.ordinal()) {
			case 2:
				name = context.getString(R.string.internal);
				break;

			case 3:
				name = context.getString(R.string.sdcard);
				break;

			case 1:
			default:
				name = "";
				break;
			}

			return name;
		}
	}

	/**
	 * Returns bytes as [total, available, used]. Total comes from the first /proc/meminfo line:
	 * for example "MemTotal: 2000 kB" yields the token "2000", and times 1024 that is 2048000.
	 * Available is ActivityManager's availMem, and used is the difference. If an IOException
	 * occurs, the slots not yet set stay 0.
	 */
	public static long[] getMemoryStat(Context context) {
		long[] stat = new long[3];
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(
							new FileInputStream("/proc/meminfo")), 1000);
			String firstLine = reader.readLine();
			reader.close();
			stat[0] = (1024 * Long.parseLong(firstLine.split("\\s+")[1]));
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(memoryInfo);
			stat[1] = memoryInfo.availMem;
			stat[2] = (stat[0] - stat[1]);
		} catch (IOException e) {
		}
		return stat;
	}

	/**
	 * Returns free space on primary external storage in MiB: 2560 available blocks of 4096 bytes
	 * is 10485760 bytes, and dividing by 1048576 gives 10.0.
	 */
	public static double getavailbaleSpace() {
		StatFs memoryStat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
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
	 * Divides by 1024 at most twice, so the number is in bytes, KiB or MiB with no unit attached,
	 * then inserts a comma every three digits from the right. For example, 5368709120 becomes 5120
	 * and is printed as "5,120".
	 */
	public static String formatSize(long size) {
		if (size >= 1024) {
			size /= 1024;
			if (size >= 1024) {
				size /= 1024;
			}
		}

		StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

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
	 * Any failure while reading the mount table, the null scanner case included, throws away
	 * partial entries and keeps only the primary external directory; root is appended in both
	 * outcomes.
	 */
	private static void getStorageInformation() {
		try {
			readMountsFile();
		} catch (Throwable e) {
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

	public static long[] getUsageStat(String path) {
		long[] stat = new long[3];
		StatFs statFs = new StatFs(path);
		// Casting to long before multiplying keeps large volumes from overflowing int arithmetic.
		stat[0] = ((long) statFs.getBlockSize() * statFs
				.getBlockCount());
		stat[1] = ((long) statFs.getBlockSize() * statFs
				.getAvailableBlocks());
		stat[2] = (stat[0] - stat[1]);
		return stat;
	}

	/**
	 * Returns false when path starts with any listed storage path other than "/", and true
	 * otherwise, including when the list is empty. With "/mnt/sdcard" listed, "/mnt/sdcard/DCIM"
	 * gives false.
	 */
	public static boolean isMountable(String path) {
		Iterator iterator = STORAGES.iterator();
		PicZ_StorageInfo storage;
		do {
			if (!iterator.hasNext())
				return true;
			storage = (PicZ_StorageInfo) iterator.next();
		} while (storage.path.equals("/")
				|| !path.startsWith(storage.path));

		return false;

	}

	private static void readMountsFile() {
		String emptyPath = "";
		String primaryPath = "";
		ArrayList paths = new ArrayList();
		// The primary external path goes in first, so the vold scan below skips a duplicate of it.
		String externalPath = Environment.getExternalStorageDirectory().getPath();
		paths.add(externalPath);
		Scanner scanner = null;
		try {
			scanner = new Scanner(new File("/proc/mounts"));

		} catch (Exception e) {

			STORAGES.add(new PicZ_StorageInfo(emptyPath, STORAGETYPE.EXTERNAL));
			STORAGES.add(new PicZ_StorageInfo(emptyPath, STORAGETYPE.INTERNAL));

			if (Environment.isExternalStorageRemovable()) {
				Environment.isExternalStorageEmulated();
			}
			STORAGES.add(new PicZ_StorageInfo(emptyPath, STORAGETYPE.INTERNAL));
			STORAGES.add(new PicZ_StorageInfo(emptyPath, STORAGETYPE.EXTERNAL));
			STORAGES.add(new PicZ_StorageInfo(
					(String) paths.get(storageIndex),
					STORAGETYPE.EXTERNAL));
			storageIndex++;

		}
		if (paths.size() > 0) {
			primaryPath = (String) paths.get(0);
			STORAGES.add(new PicZ_StorageInfo(primaryPath, STORAGETYPE.EXTERNAL));
			if (paths.size() > 1) {
				storageIndex = 1;

			}
		}
		// If opening /proc/mounts failed, scanner is null here, and the exception reaches the
		// Throwable handler in getStorageInformation.
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			// Only vold-mounted volumes count; the second space-separated field of a mounts line
			// is the mount point.
			if (line.startsWith("/dev/block/vold/")) {
				String mountPoint = line.split(" ")[1];
				if (!mountPoint.equals(externalPath)) {
					paths.add(mountPoint);
					STORAGES.add(new PicZ_StorageInfo(mountPoint, STORAGETYPE.EXTERNAL));
				}
			}
		}
		scanner.close();

	}

	static {

		getStorageInformation();
	}

	public String path;

	public STORAGETYPE type;

	private PicZ_StorageInfo(String path,
			PicZ_StorageInfo.STORAGETYPE type) {
		this.path = path;
		this.type = type;
	}

	/**
	 * A storage is usable only if its path exists, is a directory and is readable.
	 */
	public boolean isValid() {
		File file = new File(this.path);
		return (file.exists()) && (file.isDirectory())
				&& (file.canRead());
	}
}
