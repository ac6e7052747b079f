/*
 * Reads and writes whole files for the store's caches. Writes go through getFile, so missing
 * parent folders are made first, and failures come back as null or false rather than as
 * exceptions.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.util;

import com.evrotia.ggheart.launcher.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具 for the store's caches.
 */
public class FileUtils {

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * The file at path with its folders made; null when mustExist and it is missing.
	 */
	public static File getFile(String path, boolean mustExist) {
		File file = new File(path);
		// When mustExist is false a missing file is still returned, and its folders are made so
		// that a writer can create it.
		if (mustExist && !file.exists()) {
			return null;
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	public static byte[] readBytes(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		// The array is sized from the file length up front. The loop fills it in chunks because
		// one read may return fewer bytes, and an early end of stream returns null instead of a
		// partial array.
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				int done = 0;
				while (done < data.length) {
					int read = in.read(data, done, data.length - done);
					if (read < 0) {
						return null;
					}
					done += read;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		return data;
	}

	public static boolean writeBytes(byte[] data, String path) {
		if (data == null || path == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(getFile(path, false));
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Saves a store image under its id in the icon folder. */
	public static boolean saveImage(byte[] data, String imageId) {
		return writeBytes(data, StoragePaths.storeIconDir + imageId);
	}
}
