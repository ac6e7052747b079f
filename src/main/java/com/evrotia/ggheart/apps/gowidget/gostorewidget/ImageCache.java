/*
 * Keeps one shared cache of store icons keyed by url, backed by files in the store icon directory
 * and a byte-length record per file in preferences. loadBitmap registers the caller's listener on
 * an ImageEntry and returns whatever bitmap that entry already holds. When the file is missing,
 * expired or does not match its record, the image is fetched from the network. The fetch goes out
 * either at once or through a pending queue, which FlushThread or a fourth queued url sends as one
 * batched request. ImageLoadCallback saves the bytes through touchFile and saveRecord, fills the
 * entry and posts it to the handler. Entries leave the map when releaseImage drops their last
 * listener.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.sytadex.utils.net.RequestManager;
import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * <br>Title: 图片缓存
 */
public class ImageCache {
	private final int cacheSize = 100;
	/**
	 * Map from url to ImageEntry, also read by ImageLoadCallback to find the entry for a
	 * downloaded image; 100 is only the initial capacity.
	 */
	ConcurrentHashMap cache = new ConcurrentHashMap(cacheSize);
	ArrayList recentList = new ArrayList(cacheSize);
	private RequestManager requestQueue = null;
	/**
	 * Batch size: queueing the fourth pending url sends every queued url at once instead of
	 * waiting for the flush thread.
	 */
	private final int maxQueueSize = 4;
	
	/**
	 * 待下载队列
	 */
	private ArrayList pendingUrls = new ArrayList(maxQueueSize + 2);
	/**
	 * 单例
	 */
	private static ImageCache instance = null;
	/**
	 * 处理下载完毕的图片，更新控件
	 */
	Handler handler = null;
	Context context = null;
	/**
	 * Created and started by the first queued url and reused afterwards; it calls
	 * queueDownload(null) to flush batches smaller than four.
	 */
	private FlushThread loaderThread = null;
	private ImageCache(Context context) {
		this.context = context;
		initHandler();
		requestQueue = new RequestManager(context);
	}
	
	/**
	 * Synchronized so concurrent first calls build one instance; the context from the first call
	 * is kept and later contexts are ignored.
	 */
	public synchronized static ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache(context);
		}
		return instance;
	}
	
	private void initHandler() {
		handler = new ThemeScanner(this);
	}
	
	/**
	 * <br>功能简述: 释放图片
	 * @param listener
	 * @param url
	 */
	public void releaseImage(SortEventListener listener, String url) {
		// Once the entry has no listeners left it is removed and its bitmap recycled, so a later
		// load decodes or downloads again; an entry whose listener list is null stays cached.
		if (url != null && cache != null) {
			ImageEntry entry = (ImageEntry) cache.get(url);
			if (entry != null) {
				entry.removeListener(listener);
				ArrayList listeners = entry.getListeners();
				if (listeners != null && listeners.size() <= 0) {
					cache.remove(url);
					entry.recycle();
				}
			}
		}
	}
	/**
	 * <br>注意:异步调用 
	 * @param listener
	 * @param url
	 * @return
	 */
	public final Bitmap getBitmap(SortEventListener listener,
			String url) {
		return loadBitmap(listener, url, false);
	}
	
	/**
	 * <br>功能简述: 加载图片，本地无效时从网络获取
	 * @param listener
	 * @param url
	 * @param syncFlag 为true时立即请求，否则加入下载队列
	 * @return
	 */
	public Bitmap loadBitmap(SortEventListener listener, String url, boolean syncFlag) {
		// The bitmap returned may be null; a downloaded image later lands in the entry and is
		// posted to the handler.
		Bitmap bitmap = null;
		if (url != null && cache != null) {
			ImageEntry entry = (ImageEntry) cache.get(url);
			if (entry == null) {
				entry = new ImageEntry(this);
				entry.url = url;
				// The entry is stored before any download starts so ImageLoadCallback can find it
				// by url.
				cache.put(entry.url, entry);
			}
			entry.addListener (listener);
			bitmap = entry.bitmap; 
			
			// isImageValid also deletes an invalid file and its record. Without network nothing is
			// fetched and the entry's current bitmap, possibly null, is returned.
			if (!isImageValid(url)) { // 未下载的图片只能采用异步下载
				if (NetworkUtil.isNetworkAvailable(context)) {
					if (syncFlag) {
						requestImage(url);
					} else {
						queueDownload(url);
					}
				}
			} else {
				// A valid file with no decoded bitmap, for example after releaseImage recycled it,
				// is decoded from storeIconDir + url; a failed or null decode falls back to
				// downloading.
				if (bitmap == null) {
					try {
						bitmap = BitmapFactory.decodeFile(StoragePaths.storeIconDir
								+ url);
						entry.bitmap = bitmap;
					} catch (Throwable e) {
						e.printStackTrace();
					}

					if (bitmap == null) {
						if (syncFlag) {
							requestImage(url);
						} else {
							queueDownload(url);
						}
					}
				}
			}
			
		}
		
		
		return bitmap;
	}
	
	/**
	 * <br>功能简述:申请图片
	 * @param imageUrl
	 */
	private void requestImage(String imageUrl) {
		// A single url goes out at once as its own request, bypassing the pending queue.
		if (imageUrl != null) {
			ArrayList urls = new ArrayList(1);
			urls.add(imageUrl);
			downloadImages(urls);
		}
	}

	/**
	 * <br>功能简述: 加入下载队列，队列已满或传入null时批量下载
	 * @param url
	 */
	final synchronized void queueDownload(String url) {
		// Example: queueing a, b and c leaves three pending urls and wakes the flush thread each
		// time; queueing d makes the size 4, so all four go in one request and the list is
		// cleared. A null url skips adding and flushes whatever is pending.
		if (url != null) {
			if (pendingUrls != null) {
				pendingUrls.add(url);
			}
		
			// notify only wakes the thread while it is waiting; if it is sleeping, its running
			// idle count triggers the flush instead.
			if (pendingUrls != null && pendingUrls.size() < maxQueueSize) {
				if (loaderThread == null) {
					loaderThread = new FlushThread(this, "LooperThread");
					loaderThread.setPriority(3);
					loaderThread.start();
				}
				
				synchronized (loaderThread) {
					loaderThread.notify();
				}
				return;
			}
		}
		
		int count = pendingUrls != null ? pendingUrls.size() : 0;
		if (count > 0) {
			// The request url is built from the list inside downloadImages, so clearing the list
			// right after does not change the request.
			downloadImages(pendingUrls);
			if (pendingUrls != null) {
				pendingUrls.clear();
			}
		}
	}
	
	/**
	 * <br>功能简述: 获取图片
	 * @param urls
	 */
	private synchronized void downloadImages(ArrayList urls) {
		// All urls share one request: urls a.png and b.png make the query end in
		// &imgids=a.png;b.png; with a trailing separator.
		if (NetworkUtil.isNetworkAvailable(context)
				&& urls != null && urls.size() > 0) {
			String requestUrl = RequestBuilder.buildRequestUrl(
					context, 6)
					+ "&imgids=";
			int size = urls.size();
			for (int i = 0; i < size; i++) {
				String url = (String) urls.get(i);
				requestUrl = requestUrl + url + ";";
			}

			try {
				HttpRequest httpRequest = new HttpRequest(requestUrl, null,
						new ImageLoadCallback(this));
				httpRequest.setParser(new ResponseParser());
				httpRequest.setPriority(3);
				if (requestQueue != null) {
					requestQueue.addRequest(httpRequest);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <br>功能简述: 文件是否过期（15天）
	 * @param url
	 * @return
	 */
	private boolean isExpired(String url) {
		// Expired means the last modification is more than 15 days before now, that is 15 ×
		// 86,400,000 = 1,296,000,000 ms; touchFile restarts this clock.
		boolean expired = false;
		if (url != null && !"".equals(url.trim())) {
			String filePathName = StoragePaths.storeIconDir
					+ url;
			SimpleDateFormat simpleDateFormat = null;
			try {
				simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
				java.util.Date today = new java.util.Date();
				
				File file = new File(filePathName);
				
				long millsFile = file.lastModified();

				long intervalsLong = 24 * 60 * 60 * 1000L;
				long intervalsLongDate = today.getTime() - millsFile;
				if (intervalsLongDate > 15 * intervalsLong) {
					expired = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return expired;
	}
	
	/**
	 * <br>功能简述: 文件有效性
	 * <br>注意: 本地存在，长度与记录匹配，未过期（15天)；无效的文件会被删除
	 * @param url
	 * @return
	 */
	private boolean isImageValid(String url) {
		boolean valid = false;
		if (url != null && !"".equals(url.trim())) {
			String filePathName = StoragePaths.storeIconDir
					+ url;
			File file = new File(filePathName);
			if (file.exists()) {
				if (!isExpired(url) && isRecordMatch(url, file)) {
					valid = true;
				} else {
					// The length record is removed only after the file was deleted, so file and
					// record go away together.
					if (file.delete()) {
						removeRecord(url);
					}
				}
			}
		}
		
		return valid;
	}
	
	/**
	 * <br>功能简述: 文件时间设为当前时间
	 * @param url
	 */
	final void touchFile(String url) {
		// Setting the modification time to now restarts the 15-day expiry window for a freshly
		// saved download.
		if (url == null || "".equals(url.trim())) {
			return;
		}
		String filePathName = StoragePaths.storeIconDir + url;
		File file = new File(filePathName);
		if (file != null && file.exists()) {
			try {
				file.setLastModified(new Date().getTime());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * <br>功能简述: 本地文件长度是否与记录一致
	 * @param url
	 * @param file
	 * @return
	 */
	private boolean isRecordMatch(final String url, final File file) {
		boolean matched = false;
		if (context != null && url != null && !"".equals(url.trim())
				&& file != null && file.exists()) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("image_record_cache", Context.MODE_PRIVATE);
			if (sharedPreferences != null) {
				// A missing key reads as -1 and the check needs a positive length, so a file
				// without a positive recorded length is invalid.
				long record = sharedPreferences.getLong(url, -1);
				if (record > 0 && record == file.length()) {
					matched = true;
				}
			}
		}
		
		return matched;
	}

	/**
	 * <br>功能简述: 保存下载图片的长度记录
	 * @param destUrl
	 * @param length
	 */
	synchronized void saveRecord(final String destUrl, final long length) {
		// Writes to the same preferences file that isRecordMatch reads; empty urls and
		// non-positive lengths are ignored.
		if (context != null && destUrl != null && !"".equals(destUrl.trim()) && length > 0) {
			SharedPreferences sharedPreferences;
			sharedPreferences = context.getSharedPreferences("image_record_cache", Context.MODE_PRIVATE);
			if (sharedPreferences != null) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (editor != null) {
					editor.putLong(destUrl, length);
					editor.commit();
				}
			}
		}
	}

	/**
	 * <br>功能简述: 删除图片记录
	 * @param key
	 */
	private synchronized void removeRecord(final String key) {
		if (context != null && key != null && !"".equals(key.trim())) {
			SharedPreferences sharedPreferences = null;
			sharedPreferences = context.getSharedPreferences("image_record_cache", Context.MODE_PRIVATE);
			if (sharedPreferences != null) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (editor != null) {
					editor.remove(key);
					editor.commit();
				}
			}
		}
	}
}
