/*
 * Singleton image loader for the store views. getBitmap and getBitmapSync both go through
 * loadBitmap, which finds or creates one ImageEntry per id, registers the listener, returns any
 * bitmap still held and otherwise queues a DiskLoadTask on the shared pool. Results return through
 * ImageHandler, which notifies listeners or calls fetchImage; that sends a batch request answered
 * by BatchImageCallback. Each image is stored at storeIconDir + id, and the SharedPreferences file
 * "image_record_cache" holds its byte length. A file counts as valid only if it is under fifteen
 * days old and its size matches that record.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SortEventListener;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.StoragePaths;
import com.sytadex.utils.net.request.HttpRequest;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * <br>类描述: go 商店图片加载器
 */
public class ImageManager {
	/**
	 * 图片缓存
	 */
	ConcurrentHashMap cache = new ConcurrentHashMap(100);

	/*
	 * 消息处理
	 */
	Handler handler = null;
	private PollThread pollThread = null;
	Context context = null;
	/**
	 * Maps an id to its queued DiskLoadTask; ImageHandler or cancelLoad removes the entry, and
	 * while it is present loadBitmap will not queue the id again.
	 */
	HashMap pendingTasks = null;
	/**
	 * Ids with a network request in flight; requestImagesBatch adds them and ImageHandler removes
	 * them.
	 */
	ArrayList requestedIds = null;
	private static ImageManager instance = null;
	private final int maxCacheSize = 100;
	/**
	 * 15*24*60*60*1000 = 1,296,000,000, which fits in an int, so the int product does not overflow
	 * before it is widened to long.
	 */
	private final long expireTime = 15 * 24 * 60 * 60 * 1000;

	/**
	 * ImageManager构造器
	 */
	private ImageManager(Context context) {

		this.context = context;
		pendingTasks = new HashMap();
		requestedIds = new ArrayList();
		initHandler();
		// Stale-file cleanup runs for every new instance, so it runs again after release followed
		// by getInstance.
		ThreadPoolManager.getInstance("imageManager_threadPoolManager").execute(new CacheCleanThread(this));
	}

	/**
	 * The first call creates the instance with the application context; until release, every later
	 * call returns that same instance.
	 */
	public synchronized static ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager(GOLauncherApp.getAppContext());
		}
		return instance;
	}

	/**
	 * The context is used only when no instance exists yet; later calls ignore it.
	 */
	public synchronized static ImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageManager(context);
		}
		return instance;
	}

	/**
	 * 初始化Handler对象,用于处理请求过图片
	 */
	private void initHandler() {

		// Handler's default constructor binds to the current thread's Looper, so the thread that
		// first calls getInstance must have one, and all ImageHandler work runs on that thread.
		handler = new ImageHandler(this);
	}
	
	/**
	 * 移除一个Listener的绑定
	 * 
	 * @param delListener
	 *            监听器
	 * @param imageId
	 *            需要移除的资源ID
	 */
	public void removeCallback(SortEventListener delListener, String imageId) {

		if (imageId == null || cache == null) {
			return;
		}
		// Once the last listener is gone the entry leaves the cache and is cleared, so a later
		// getBitmap for the id creates a fresh entry and loads it again; a null listener list
		// keeps the entry.
		ImageEntry image = (ImageEntry) cache.get(imageId);
		if (image != null) {
			image.removeListener(delListener);
			ArrayList listeners = image.getListeners();
			if (listeners != null && listeners.size() <= 0) {
				cache.remove(imageId);
				image.clear();
			}
		}
	}

	/**
	 * Applies the same drop rule as removeCallback without removing any listener, so only entries
	 * that already have no listeners are dropped.
	 */
	public void releaseEntry(String imageId) {

		if (imageId == null || cache == null) {
			return;
		}

		ImageEntry entry = (ImageEntry) cache.get(imageId);
		if (entry != null) {
			ArrayList listeners = entry.getListeners();
			if (listeners != null && listeners.size() <= 0) {
				cache.remove(imageId);
				entry.clear();
			}
		}
	}
	
	/**
	 * Unlike removeCallback, this keeps the entry and its bitmap even when no listeners remain, so
	 * a later getBitmap can return the bitmap at once.
	 */
	public void detachCallback(SortEventListener delListener, String imageId) {

		if (imageId == null || cache == null) {
			return;
		}
		ImageEntry image = (ImageEntry) cache.get(imageId);
		if (image != null) {
			image.removeListener(delListener);
		}
	}

	/**
	 * Example: the first call for "a.png" creates an entry, queues a disk load and returns null; a
	 * second call before the result only adds its listener and returns null; after message 2,
	 * calls return the bitmap directly for as long as the weak reference holds it.
	 */
	private Bitmap loadBitmap(SortEventListener listener, String imageId, boolean isSynGet) {

		if (imageId == null || cache == null) {
			return null;
		}
		ImageEntry result = (ImageEntry) cache.get(imageId);
		Bitmap bmp = null;
		if (result == null) {
			result = new ImageEntry(this);
			result.imageId = imageId;
			cache.put(result.imageId, result);
		}
		
		//消重：不同的View view绑定同一个ImageEntry
		result.addListener(listener);
		bmp = result.getBitmap();
		
		if (bmp == null && pendingTasks != null) {
			// An id is skipped while a disk task is queued for it or a network request is in
			// flight, so overlapping requests start only one load.
			if (!pendingTasks.containsKey(imageId) && !requestedIds.contains(imageId)) {
				pendingTasks.put(imageId, new DiskLoadTask(this, imageId, isSynGet));
				ThreadPoolManager.getInstance("imageManager_threadPoolManager")
						.execute((Runnable) pendingTasks.get(imageId));
			}
		}
		return bmp;
	}
	
	public void cancelLoad(String imageId) {
		if (imageId == null || TextUtils.isEmpty(imageId) || pendingTasks == null) {
			return;
		}
		// Removing the id from pendingTasks lets a later getBitmap queue it again; the task itself
		// is passed to the pool's removeTask.
		Runnable removeTask = (Runnable) pendingTasks.remove(imageId);
		if (removeTask != null) {
			ThreadPoolManager.getInstance("imageManager_threadPoolManager").removeTask(removeTask);
		}
		
	}

	/**
	 * 
	 * @param listener
	 *            图片加载事件监听器
	 * @param imageId
	 *            需要加载的图片ID
	 * @return 返回图片（可能为null）; 消重：不同的View view绑定同一个ImageEntry
	 */
	public final Bitmap getBitmap(SortEventListener listener, String imageId) {
		return loadBitmap(listener, imageId, false);
	}

	public final Bitmap getBitmapSync(SortEventListener listener, String imageId) {

		return loadBitmap(listener, imageId, true);
	}

	/**
	 * 
	 * 从网络获取图片
	 */
	final void fetchImage(String imageId) {
		if (imageId != null) {
			ArrayList imageIds = new ArrayList(1);
			imageIds.add(imageId);
			requestImagesBatch(imageIds);
        }
	}
	
	/**
	 * 批量请求图片
	 */
	private void requestImagesBatch(List imageIds) {
		// The "imgids" value is each id followed by ';', e.g. ["a","b"] gives "a;b;", sent with
		// operation code 6.
		if (imageIds != null && imageIds.size() > 0) {
			int imageCount = imageIds.size();
			StringBuffer imageIdsBuf = new StringBuffer();
			for (int i = 0; i < imageCount; i++) {
				imageIdsBuf.append((String) imageIds.get(i)).append(";");
			}
			try {
				HttpRequest httpRequest = null;
				ArrayList loadData = new ArrayList();
				loadData.add(new BasicNameValuePair("imgids", imageIdsBuf.toString()));
				byte[] body = RequestBuilder.build(context, loadData, 6);
				httpRequest = new HttpRequest("http://store-api.example/store/entrance", body, new BatchImageCallback(this, imageIds));
				httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				// NORM_PRIORITY is 5, so these requests run at priority 3.
				httpRequest.setPriority(Thread.NORM_PRIORITY - 2);
				httpRequest.setParser(new ResponseParser());
				RequestManager requestManager = RequestManager.getInstance(context);
				if (requestManager != null) {
					requestManager.execute(httpRequest);
					
					if (requestedIds != null) {
						// Ids are recorded as in flight only after execute is called; if building
						// the request throws, nothing is added and the ids can be requested again.
						requestedIds.addAll(imageIds);
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * File.lastModified gives 0 for a missing file, so a missing file counts as expired.
	 */
	private boolean isExpired(String imageId) {
		boolean result = false;
		if (imageId != null && !"".equals(imageId.trim())) {
			String destFileName = StoragePaths.storeIconDir + imageId;
			try {
				File file = new File(destFileName);
				long now = new Date().getTime();
				long lastModified = file.lastModified();
				if ( now - lastModified > expireTime) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 该文件是否有效
	 * 
	 * @param imageId
	 *            图片ID
	 * @return 文件是否有效
	 */
	final boolean isCachedFileValid(String imageId) {
		boolean result = false;
		if (imageId != null && !"".equals(imageId.trim())) {
			String destFileName = StoragePaths.storeIconDir + imageId;
			File file = new File(destFileName);
			if (file.exists()) {
				// Example: a record of 2048 bytes and a 3-day-old file of 2048 bytes is valid; a
				// file of 1024 bytes is deleted. The record is removed only if the delete
				// succeeds.
				if (isExpired(imageId) || !isRecordMatching(imageId, file)) {
					//清除已过期的图片缓存及记录
					if (file.delete()) {
						removeFileRecord(imageId);
					}
				} else {
					result = true;
				}
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Setting the time to now restarts the fifteen-day window used by both isExpired and
	 * CacheCleanThread.
	 */
	final void touchFile(String imageId) {
		if (imageId != null && !"".equals(imageId.trim())) {
			String filePath = StoragePaths.storeIconDir + imageId;
			File file = new File(filePath);
			if (file != null && file.exists()) {
				try {
					//当前访问文件时间
					file.setLastModified(new Date().getTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
     * 给指定图片ID缓存替换成创建新bitmap对象
     * @param newBitmap 替换的bitmap
     * @param imageId 被替换的bitmap图片ID
     */
    public void updateBitmap(Bitmap newBitmap, String imageId) {
        // Passing the bitmap the entry already holds does nothing. The old bitmap is recycled only
        // when the entry has at most one listener; with two or more it is left as it is. The new
        // bitmap is then written to disk on the pool when the SD card is available.
        if(cache == null || newBitmap == null || imageId == null){
            return;
        }
        ImageEntry result = (ImageEntry) cache.get(imageId);
        if (result != null) {
            Bitmap oldBitmap = result.getBitmap();
            if (oldBitmap == null || !oldBitmap.equals(newBitmap)) {
                result.setBitmap(newBitmap);
                if (oldBitmap != null) {
                    int count = (result.getListeners() != null) ? result.getListeners().size() : 0;
                    if (count <= 1) {
                        oldBitmap.recycle();
                    }
                }
            } else {
                return;
            }
            // 如果不存在目录则掠过存储到SDCARD的方法
            if (NetworkUtil.isSdCardAvailable()) {
                // 替换之后将替换的图片放到缓存中
                String fileName = StoragePaths.storeIconDir + imageId;
                ThreadPoolManager.getInstance("imageManager_threadPoolManager")
                        .execute(new DiskSaveTask(this, result, fileName, imageId));
            }
        }
    }
    
    /**
     * A missing record reads as -1 and a zero length fails the > 0 test, so a file without a
     * positive recorded size never matches.
     */
    private boolean isRecordMatching(String imageId, File destFile) {
		boolean result = false;
		if (context != null && imageId != null && !"".equals(imageId.trim())
				&& destFile != null && destFile.exists()) {
			SharedPreferences sp = context.getSharedPreferences(
					"image_record_cache", Context.MODE_PRIVATE);
			if (sp != null) {
				long origLength = sp.getLong(imageId, -1);
				long actualLength = destFile.length();
				if (origLength > 0 && origLength == actualLength) {
					result = true;
				}
			}
		}
		return result;
	}
    
    /**
     * Synchronized with removeFileRecord so record writes do not interleave. commit writes the
     * record synchronously; lengths of 0 or less are not stored, so such a file fails validation
     * later.
     */
    synchronized void saveFileRecord(String imageId, long length) {
		if (context != null && imageId != null && !"".equals(imageId.trim())
				&& length > 0) {
			SharedPreferences sp = context.getSharedPreferences(
					"image_record_cache", Context.MODE_PRIVATE);
			if (sp != null) {
				SharedPreferences.Editor editor = sp.edit();
				if (editor != null) {
					editor.putLong(imageId, length);
					editor.commit();
				}
			}
		}
	}
    
    private synchronized void removeFileRecord(String imageId) {
    	if (context != null && imageId != null && !"".equals(imageId.trim())) {
    		SharedPreferences sp = context.getSharedPreferences(
					"image_record_cache", Context.MODE_PRIVATE);
    		if (null != sp) {
    			SharedPreferences.Editor editor = sp.edit();
    			if (editor != null) {
    				editor.remove(imageId);
    				editor.commit();
    			}
    		}
    	}
    }
	
	/**
	 * 销毁私有资源
	 */
	private void clearResources() {
		// Clears each entry's listeners and bitmap, then nulls the collections, handler and
		// context; methods that check cache or pendingTasks for null then return early on the old
		// instance.
		if (cache != null) {
			Iterator it = cache.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				ImageEntry entry = (ImageEntry) cache.get(key);
				if (entry != null) {
					entry.clearListeners();
					entry.clear();
				}
			}
			cache.clear();
			cache = null;
		}

		if (pendingTasks != null) {
			pendingTasks.clear();
			pendingTasks = null;
		}
		
		if (requestedIds != null) {
			requestedIds.clear();
			requestedIds = null;
		}

		handler = null;
		pollThread = null;
		context = null;
	}
	
	public synchronized static void release() {
		if (instance != null) {
			instance.clearResources();
			instance = null;
		}
	}
	 
	/**
	 * Unlike release, this leaves listeners on the removed entries and keeps pendingTasks, so a
	 * result for an id with a load already queued finds no entry and is dropped.
	 */
	public void clearCache() {
		if (cache != null) {
			cache.clear();
		}
	}
	 
	public int getCacheSize() {
		return cache != null ? cache.size() : 0;
	}
	
}
