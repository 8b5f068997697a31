// Stand-in for the Dropbox v1 SDK (not served): stores files in a local folder (system property dropbox.root).
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps files in a local folder, the dropbox.root system property or else a dropbox folder under
 * java.io.tmpdir, instead of calling the Dropbox servers as the SDK does. Dropbox paths map to
 * relative paths in that folder, and a missing one gives a DropboxException. The length, listener,
 * fileLimit, hash and rev arguments are ignored, so there is no progress, listing limit or
 * revision choice.
 */
public class DropboxAPI<SESS_T extends Session> {
	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	public static class Entry {
		public boolean isDir;
		public String path;
		public String clientMtime;
		public List<Entry> contents;

		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}
	}

	public interface UploadRequest {
		void upload() throws DropboxException;
	}

	public UploadRequest putFileOverwriteRequest(final String path, final InputStream is, long length,
			Object listener) throws DropboxException {
		final File file = file(path);
		return new UploadRequest() {
			@Override
			public void upload() throws DropboxException {
				file.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(file)) {
					copy(is, os);
				} catch (IOException e) {
					throw new DropboxIOException(e);
				}
			}
		};
	}

	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
			throws DropboxException {
		File file = existing(path);
		Entry entry = entry(file);
		if (entry.isDir && list) {
			entry.contents = new ArrayList<Entry>();
			File[] children = file.listFiles();
			Arrays.sort(children);
			for (File child : children) {
				entry.contents.add(entry(child));
			}
		}
		return entry;
	}

	public void getFile(String path, String rev, OutputStream os, Object listener) throws DropboxException {
		File file = existing(path);
		if (file.isDirectory()) {
			throw new DropboxException("not a file: " + path);
		}
		try (InputStream is = new FileInputStream(file)) {
			copy(is, os);
		} catch (IOException e) {
			throw new DropboxIOException(e);
		}
	}

	private static File root() {
		return new File(System.getProperty("dropbox.root",
				new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
	}

	private static String clean(String path) {
		return path.replaceAll("^/+|/+$", "");
	}

	private static File file(String path) {
		String p = clean(path);
		if (p.isEmpty()) {
			root().mkdirs();
			return root();
		}
		return new File(root(), p);
	}

	private static File existing(String path) throws DropboxException {
		File file = file(path);
		if (!file.exists()) {
			throw new DropboxException("not found: " + path);
		}
		return file;
	}

	private static Entry entry(File file) {
		Entry entry = new Entry();
		entry.isDir = file.isDirectory();
		String rel = file.getPath().substring(root().getPath().length());
		entry.path = "/" + clean(rel.replace(File.separatorChar, '/'));
		entry.clientMtime = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
				.format(new Date(file.lastModified()));
		return entry;
	}

	private static void copy(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = is.read(buffer)) != -1) {
			os.write(buffer, 0, n);
		}
	}
}
