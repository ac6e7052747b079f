/*
 * Singleton that returns media thumbnails from a soft-reference cache or schedules them on a
 * two-thread pool. On a cache hit, load and loadBitmap return the bitmap at once. On a miss they
 * register the caller as an observer, submit a task keyed by prefix plus id unless one is already
 * pending, and return null, so the caller waits for the broadcast. pending maps keys to futures so
 * cancelLoad and removeThumbnail can stop queued work. Both maps are concurrent because work runs
 * on the pool threads.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Looper;
import android.provider.MediaStore;

import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MusicUtils;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.BroadcastDataBase;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 媒体缩略图加载与缓存。缓存键为前缀（"image_", "video_", "album_", "playlist_"）加 id；图片在后台线程解码，
 * 结果经 BitmapLoadHandler 放入软引用缓存，再以 broadCast(0 成功/1 失败, id, bitmap, null) 通知登记的观察者。
 */
public class ThumbnailLoader extends BroadcastDataBase {
	/** 缩略图的最大边长 */
	private static final int THUMBNAIL_SIZE = 160;
	private static ThumbnailLoader sInstance;

	final Context context;
	final BitmapLoadHandler handler;
	/**
	 * Soft references let the VM reclaim thumbnails under memory pressure, and cached() removes
	 * entries whose bitmap is gone.
	 */
	final ConcurrentHashMap<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	/**
	 * Keys that have a task submitted, used to avoid submitting the same key twice.
	 */
	final Map<String, Future<?>> pending = new ConcurrentHashMap<String, Future<?>>();
	/**
	 * At most two thumbnails are decoded at once, and further tasks wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	private ThumbnailLoader(Context context) {
		// The application context is kept so the singleton does not hold an activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// BitmapLoadHandler is bound to the main looper, so its messages are handled on the UI
		// thread.
		handler = new BitmapLoadHandler(this, Looper.getMainLooper());
	}

	/**
	 * The first caller's context is used for the life of the process.
	 */
	public static synchronized ThumbnailLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ThumbnailLoader(context);
		}
		return sInstance;
	}

	/**
	 * 清空缓存（功能表关闭时）
	 */
	public static synchronized void clearCache() {
		// Pending tasks keep running; only the cached bitmaps are dropped.
		if (sInstance != null) {
			sInstance.cache.clear();
		}
	}

	private Bitmap cached(String key) {
		SoftReference<Bitmap> ref = cache.get(key);
		Bitmap bitmap = ref != null ? ref.get() : null;
		// A cleared reference or a recycled bitmap counts as a miss and its entry is removed, so
		// the next load resubmits the key.
		if (ref != null && (bitmap == null || bitmap.isRecycled())) {
			cache.remove(key);
			return null;
		}
		return bitmap;
	}

	/**
	 * 取图片/视频/专辑缩略图：有缓存时直接返回，否则登记 observer、在后台加载并返回 null
	 */
	public Bitmap load(BroadcastChangeListener observer, String prefix, int id, String path) {
		String key = prefix + id;
		Bitmap bitmap = cached(key);
		if (bitmap != null) {
			return bitmap;
		}
		// The observer is registered on every miss, even when a task for the key is already
		// pending.
		registerObserver(observer);
		// Only one task per key is queued, and later callers for that key just wait for its
		// broadcast.
		if (!pending.containsKey(key)) {
			pending.put(key, executor.submit(new ThumbnailLoadTask(this, key, prefix, path, id)));
		}
		return null;
	}

	/**
	 * 播放列表图标：取列表中第一首有封面的歌曲的专辑封面
	 */
	public Bitmap loadBitmap(BroadcastChangeListener observer, String prefix, int id, ArrayList files) {
		String key = prefix + id;
		Bitmap bitmap = cached(key);
		if (bitmap != null) {
			return bitmap;
		}
		registerObserver(observer);
		// A null or empty file list schedules nothing, so the call returns null with the observer
		// registered.
		if (files != null && !files.isEmpty() && !pending.containsKey(key)) {
			// The list is copied so later changes by the caller do not reach the task.
			pending.put(key, executor.submit(new AudioAlbumArtTask(this, key, new ArrayList(files), id)));
		}
		return null;
	}

	/**
	 * 条目隐藏时：取消尚未完成的加载，已缓存的保留
	 */
	public void cancelLoad(String prefix, int id) {
		Future<?> task = pending.remove(prefix + id);
		if (task != null) {
			// cancel(false) does not interrupt a decode that is already running; it only keeps a
			// queued task from starting.
			task.cancel(false);
		}
	}

	/**
	 * 内容改变后丢弃该缩略图
	 */
	public void removeThumbnail(String prefix, long id) {
		// Pending work is stopped first, then the cached bitmap is dropped so the next load
		// decodes it again.
		cancelLoad(prefix, (int) id);
		cache.remove(prefix + id);
	}

	/**
	 * 按缩略图大小解码图片
	 */
	static Bitmap loadImageThumbnail(ThumbnailLoader loader, String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The bounds-only pass reads the size without allocating pixels; a size that is not
		// positive means the file could not be decoded as an image.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// The power-of-two sample doubles while both halved sides stay at least 160. Example:
		// 1280x960 goes 2 (640x480), then 4 (320x240); 8 would give a height of 120, so the sample
		// stays 4 and the result is 320x240.
		while (options.outWidth / (sample * 2) >= THUMBNAIL_SIZE
				&& options.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	Bitmap loadVideoThumbnail(String path) {
		// MINI_KIND asks the platform for its mid-size video frame thumbnail, and the result can
		// be null.
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	static Bitmap loadAlbumArt(ThumbnailLoader loader, Context context, long songId, long albumId) {
		return MusicUtils.getArtwork(context, songId, albumId);
	}
}
