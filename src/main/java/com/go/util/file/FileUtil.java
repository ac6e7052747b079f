/*
 * Path, directory and file helpers over java.io, working on slash-separated path strings. Most
 * methods answer false, 0 or null to null input instead of throwing, and read or write failures
 * are caught and reported the same way. Bitmaps are compressed into memory first and then written
 * through writeBytes, which creates the parent directory.
 */
package com.go.util.file;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件工具
 */
public class FileUtil {
	/** 主要的音频类型 */
	public static final String mimeType = "audio/mpeg";
	/** 媒体库中算作音乐的类型 */
	public static final ArrayList<String> mimeTypes = new ArrayList<String>(Arrays.asList(
			"audio/mpeg", "audio/mp4", "audio/aac", "audio/ogg", "audio/flac", "audio/x-wav",
			"audio/amr", "audio/midi", "audio/x-ms-wma"));

	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** 文件大小，文件不存在时为 0 */
	public static long getFileSize(String path) {
		// File.length gives 0 for a missing file, so only null needs a check.
		return path == null ? 0 : new File(path).length();
	}

	/** 路径中最后一个 / 之后的部分 */
	public static String getFileName(String path) {
		if (path == null) {
			return null;
		}
		// With no slash the index is -1 and the whole path comes back; a trailing slash gives an
		// empty name.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** 路径中最后一个 / 之前的部分，没有 / 时为 null */
	public static String getParentPath(String path) {
		if (path == null) {
			return null;
		}
		int slash = path.lastIndexOf('/');
		// A slash at index 0 keeps the root: "/a" gives "/", while "a/b" gives "a".
		return slash < 0 ? null : (slash == 0 ? "/" : path.substring(0, slash));
	}

	public static boolean mkDirs(String dir) {
		File file = new File(dir);
		// An existing directory counts as success without calling mkdirs, which returns false when
		// it created nothing.
		return file.isDirectory() || file.mkdirs();
	}

	/** 建立目录，并放入 .nomedia 使媒体库不扫描它 */
	public static void initDirectory(String dir) {
		if (mkDirs(dir)) {
			try {
				// createNewFile leaves an existing .nomedia in place, so calling this again is
				// harmless.
				new File(dir, ".nomedia").createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean deleteFile(String path) {
		return path != null && new File(path).delete();
	}

	/** 写入文件，必要时建立上级目录；成功返回 true */
	public static boolean writeBytes(byte[] data, String path) {
		if (data == null || path == null) {
			return false;
		}
		String parent = getParentPath(path);
		if (parent != null) {
			// If the directory can't be made, opening the stream fails below and the method
			// returns false.
			mkDirs(parent);
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on success as well as failure, so the stream is closed before the result
			// returns.
			close(out);
		}
	}

	/** 文件内容（UTF-8），读不到时为 null */
	public static String readFileToString(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		if (bitmap == null || path == null) {
			return false;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100; PNG ignores the quality value.
		if (!bitmap.compress(format, 100, out)) {
			return false;
		}
		return writeBytes(out.toByteArray(), path);
	}

	public static boolean saveBitmapToSDFile(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		return isSDCardAvailable() && saveBitmap(bitmap, path, format);
	}

	/**
	 * A failure on close is dropped, and the caller's result stands.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
