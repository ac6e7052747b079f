package com.evrotia.ggheart.appgame.base.imagecache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 类描述:Bitmap缓存管理器
 */
public class BitmapCache {
	/**
	 * Entries are SoftReferences, so the GC may reclaim bitmaps under memory pressure. Keys are
	 * the url strings themselves.
	 */
	private static BitmapCache instance = null;

	private static byte[] lock = new byte[0];

	// Soft引用的HashMap,使用url做key
	private HashMap softCache = new HashMap();

	private BitmapCache() {
	}

	/**
	 * getInstance
	 * @return BitmapCache
	 */
	public static BitmapCache getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new BitmapCache();
			}
		}
		return instance;
	}

	/**
	 * 保存Bitmap到cache中 putBitmap
	 */
	public synchronized void putBitmap(String url, Bitmap bitmap) {
		if (url == null) {
			return;
		}
		// A live entry for the same key is kept; a new bitmap only replaces a cleared reference.
		if (softCache.containsKey(url)) {
			SoftReference softRef = (SoftReference) softCache.get(url);
			if (softRef.get() != null) {
				return;
			}
		}
		SoftReference value = new SoftReference(bitmap);
		softCache.put(url, value);
	}

	/**
	 * 根据URL获取缓存的Bitmap getBitmap
	 */
	public synchronized Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		if (softCache.containsKey(url)) {
			SoftReference softRef = (SoftReference) softCache.get(url);
			Bitmap bitmap = (Bitmap) softRef.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				// 已被GC掉
				softCache.remove(url);
			}
		}
		return null;
	}

	/**
	 * 清除缓存 clear
	 */
	public synchronized void clear() {
		if (softCache != null) {
			softCache.clear();
			// Dropping the references and then requesting GC lets the bitmaps be reclaimed sooner.
			System.gc();
		}
	}

}
