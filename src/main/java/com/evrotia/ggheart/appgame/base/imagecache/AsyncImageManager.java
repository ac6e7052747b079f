/*
 * Loads bitmaps for URLs and app icons for package names. It answers from the shared BitmapCache
 * when it can, and otherwise queues a LoadImageTask or LoadAppIconTask on one worker pool. Those
 * tasks call back into loadLocalBitmap, downloadBitmap or getAppIcon, fill the cache, and post a
 * BitmapDeliveryTask to this class's Handler, which calls the listener. A null return from the
 * load methods therefore means the result, if any, arrives later through the listener.
 */
package com.evrotia.ggheart.appgame.base.imagecache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.go.util.file.FileUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.ThreadPoolManager;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.appgame.base.setting.AppGameSettings;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * 类描述:加载图片管理器
 */
public class AsyncImageManager {
	/**
	 * Bound to the looper of the thread that first builds the singleton; every delivery is posted
	 * here, so listener callbacks run on that thread.
	 */
	Handler handler = new Handler();
	BitmapCache bitmapCache = null;
	private ThreadPoolManager threadPool = null;
	private static AsyncImageManager instance = null;
	private static byte[] lock = new byte[0];

	private AsyncImageManager() {
		bitmapCache = BitmapCache.getInstance();
		final String tag = "asyncimagemanager_threadPoolManager";
		// The pool is created and then fetched under the same fixed tag, so every task this
		// manager queues shares it.
		ThreadPoolManager.createPool(tag, 1, 4, 30L, TimeUnit.SECONDS, true);
		threadPool  = ThreadPoolManager.getInstance(tag);
	}

	/**
	 * 获取实例 AsyncImageManager
	 */
	public static AsyncImageManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new AsyncImageManager();
			}
		}
		return instance;
	}

	public Bitmap getCachedBitmap(String url) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
			bitmap = bitmapCache.getBitmap(url);
		}
		return bitmap;
	}

	/**
	 * 读取本地图片 loadLocalBitmap
	 */
	public Bitmap loadLocalBitmap(String path, String fileName, String url, boolean cache) {
		Bitmap bitmap = null;
		try {
			// 先判SDCARD是否存在
			if (FileUtil.isSDCardAvailable()) {
				// Path and fileName are joined with no separator, so path must end with one.
				File iconFile = new File(path + fileName);
				if (iconFile.exists()) {
					bitmap = BitmapFactory.decodeFile(path + fileName); // 先读取本地的图片
					// Decode failures, including OutOfMemoryError, are caught below and give null,
					// which sends LoadImageTask on to the network.
					if (bitmap != null && cache) { // 读取到本地图片加入缓存
						bitmapCache.putBitmap(url, bitmap);
					}
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;

	}

	/**
	 * 根据URL下载图片
	 */
	public Bitmap downloadBitmap(String url) {
		InputStream is = null;
		Bitmap bitmap = null;

		HttpURLConnection ucon = null;
		try {
			// Every failure returns null while finally still closes the stream and disconnects, so
			// callers only need to test for null.
			ucon = AsyncImageManager.openConnection(url);
			is = (InputStream) ucon.getContent();
			if (is != null) {
				bitmap = BitmapFactory.decodeStream(is);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			return null;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ucon != null) {
				ucon.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * 加载图片:首先从缓存中读取,如果缓存中没有,则放入线程池读取,并根据接口返回加载结果 loadBitmap
	 */
	public Bitmap loadBitmap(String path, String fileName, String url, boolean cache, boolean useIgnoreMode,
			ImageLoadListener listener) {
		Bitmap bitmap = null;
		if (url != null && !url.equals("")) {
			final Context context = GOLauncherApp.getAppContext();
			boolean hasInternet = NetworkUtil.isNetworkAvailable(context);
			int appgameMode = AppGameSettings.getInstance(context).getMode();
			// Loading goes ahead if the caller ignores the mode, the network is up, or the mode is
			// anything but 0; otherwise null is returned and nothing is queued, even when a local
			// file exists.
			if (useIgnoreMode || hasInternet || appgameMode != 0) {
				bitmap = getCachedBitmap(url);
				if (bitmap == null) { // 没读取到缓存图片
					if (threadPool == null || threadPool.isShutdown()) {
						Log.e("AsyncImageManager", "threadPoll == null || threadPoll.isShutdown()");
						return bitmap;
					} else {
						PriorityTask task = new LoadImageTask(this, path, fileName, url, cache, listener);
						// 如果本地图片存在,设置成最大值,让该任务优先执行
						if (FileUtil.isFileExist(path + fileName)) {
							// Tasks compare higher priority first, so one that only needs a disk
							// read is placed ahead of default-0 downloads.
							task.setPriority(Integer.MAX_VALUE);
						}
						threadPool.execute(task);
					}
				}
			}
		}
		return bitmap;
	}

	/**
	 * 获取图标
	 */
	public Bitmap loadAppIcon(Context context, String packagename, boolean cache, ImageLoadListener listener) {
		Bitmap bitmap = getCachedBitmap(packagename);
		if (bitmap == null) {
			if (threadPool == null || threadPool.isShutdown()) {
				Log.e("AsyncImageManager", "threadPoll == null || threadPoll.isShutdown()");
				return bitmap;
			} else {
				LoadAppIconTask lat = new LoadAppIconTask(this, context, packagename, cache, listener);
				threadPool.execute(lat);
			}
		}
		return bitmap;
	}

	/**
	 * 获取程序图标 getAppIcon
	 */
	final Drawable getAppIcon(Context context, String strPackageName) {
		Drawable drawable = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(strPackageName, PackageManager.GET_META_DATA);
			drawable = pm.getApplicationIcon(info);
			// An icon without a positive intrinsic size gives null, and lookup errors are caught
			// and also leave null, so LoadAppIconTask delivers nothing.
			if (null == drawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
				return null;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * 异步加载图片给ImageView设置 displayImage
	 */
	public void displayImage(String path, String fileName, ImageView imageView, String url, boolean useIgnoreMode,
			final ViewGroup viewGroup) {
		// The url tag is set before loading so ImageViewCallback can find this view by url later;
		// if the view is retagged meanwhile, the late bitmap does not reach it.
		imageView.setTag(url);
		Bitmap bitmap = loadBitmap(path, fileName, url, true, useIgnoreMode, new ImageViewCallback(this, viewGroup));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 打开Http连接 openConnection
	 */
	public static HttpURLConnection openConnection(String url) throws Exception {
		URL aURL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
		// 10 s to connect and 30 s per read; a read timeout surfaces as SocketTimeoutException in
		// downloadBitmap.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30 * 1000);
		return conn;
	}

	/**
	 * 清除缓存 clearCache
	 */
	public void clearCache() {
		if (bitmapCache != null) {
			bitmapCache.clear();
		}

	}
	
	/**
	 * 返回图片缓存是否初始化
	 * isInitialized
	 */
	public static boolean isInitialized(){
		return instance != null;
	}

	/**
	 * 取消所有任务.
	 */
	public void shutdown() {
		// Only the pool's queued work is dropped; cached bitmaps stay until clearCache.
		threadPool.removeAllTasks();
	}
	
}
