/*
 * Stores bitmaps as files in one folder, one file per key, named by URL-encoding the key. get
 * refreshes the file's modification time and decodes it. put writes a PNG and then calls trim,
 * which sorts the files newest first and deletes everything past the point where their running
 * size exceeds maxSize. Instances come only from openCache.
 */
package com.lansavo.babynote.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmaps stored as files in one folder, kept under a size by dropping the least recently used.
 */
public class DiskLruCache {
	private final File dir;
	private final long maxSize;

	private DiskLruCache(File dir, long maxSize) {
		this.dir = dir;
		this.maxSize = maxSize;
	}

	public static File getDiskCacheDir(Context context, String uniqueName) {
		// The name is appended without a separator, so uniqueName must start with one: "/img"
		// gives the cache folder plus /img.
		return new File(context.getCacheDir().getPath() + uniqueName);
	}

	/**
	 * Returns null when the folder can't be made or written.
	 */
	public static DiskLruCache openCache(Context context, File cacheDir, long maxSize) {
		cacheDir.mkdirs();
		return cacheDir.isDirectory() && cacheDir.canWrite() ? new DiskLruCache(cacheDir, maxSize) : null;
	}

	public Bitmap get(String key) {
		File file = fileFor(key);
		if (!file.exists()) {
			return null;
		}
		// Refreshing the time on each read is what makes trim drop the least recently used files
		// rather than the oldest written.
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getPath());
	}

	public void put(String key, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(fileFor(key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		trim();
	}

	private File fileFor(String key) {
		try {
			// Encoding turns a key such as a URL into a single file name with no slashes in it.
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private void trim() {
		File[] files = dir.listFiles();
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				// Newest first. With maxSize 100 and files of 60, 50 and 30 bytes in that order,
				// the totals are 60 (kept), 110 (deleted) and 140 (deleted): the total keeps
				// counting deleted files, so every file after the first overflow goes.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		long size = 0;
		for (File file : files) {
			size += file.length();
			if (size > maxSize) {
				file.delete();
			}
		}
	}
}
