/*
 * Keeps one process-wide cache manager that maps screen types to cache file paths under the
 * storage root and hands load requests to a pluggable ViewDataSource. init must run first, since
 * getInstance returns null until then, and destroy clears the instance so a later init builds a
 * new one. requestUpdateCheck sends an asynchronous request. Its UpdateCheckCallback sets the
 * static flags and notifies the registered CacheListeners through CacheHandler.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.cache;

import android.content.Context;
import android.os.Handler;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.source.ViewDataSource;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.launcher.StoragePaths;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * 功能界面数据缓存管理类
 *
 */
public class ViewCacheManager {

	/**
	 * 主界面缓存
	 */
	private final String mainViewPath = StoragePaths.sdcardRoot + "/GoStore_Alex/view_data_cache/MainViewCache.xml";
	/**
	 * 主题列表缓存
	 */
	private final String themeListPath = StoragePaths.sdcardRoot + "/GoStore_Alex/view_data_cache/ThemeListViewCache.xml";
	/**
	 * 搜素结果缓存
	 */
	private final String searchResultPath = StoragePaths.sdcardRoot + "/GoStore_Alex/view_data_cache/SearchResultViewCache.xml";
	/**
	 * 主题详情界面缓存
	 */
	private final String itemDetailPath = StoragePaths.sdcardRoot + "/GoStore_Alex/view_data_cache/ItemDetailViewCache.xml";
	/**
	 * 搜素关键字库缓存
	 */
	private final String searchKeysPath = StoragePaths.sdcardRoot + "/GoStore_Alex/view_data_cache/SearchKeysViewCache.xml";
	/**
	 * 排行界面缓存
	 */
	private final String sortPath = StoragePaths.sdcardRoot + "/GoStore_Alex/view_data_cache/SortViewCache.xml";
	/**
	 * 壁纸列表缓存
	 */
	private final String wallpaperListPath = StoragePaths.sdcardRoot + "/GoStore_Alex/view_data_cache/WallpaperListCache.xml";

	/**
	 * 版本号
	 */
	private final int cacheVersion = 0;

	/**
	 * 待更新标记
	 */
	public static int updateStatus = 0;
	/**
	 * 需要一次网络更新
	 */
	public static boolean needsRefresh = true;
	/**
	 * 网络更新标记的文件名
	 */
	private final String updatePrefsName = "gostore_upate_checek_file_name";
	/**
	 * 服务器数据标示值的键值
	 */
	private final String timestampKey = "timestamp_key";

	/**
	 * app上下文
	 */
	Context context = null;
	/**
	 * 缓存数据提供实现
	 */
	ViewDataSource dataSource = null;
	/**
	 * 主线程消息回调
	 */
	Handler handler = null;
	/**
	 * 监听列表
	 */
	ArrayList listeners = null;;
	/**
	 * 单例
	 */
	private static ViewCacheManager instance = null;

	/**
	 * The constructor is private, so instances come only from init. The CacheHandler made here
	 * binds to the looper of the thread that calls init.
	 */
	private ViewCacheManager(Context context, ViewDataSource dataSource, CacheListener listener) {
		this.context = context;
		this.dataSource = dataSource;
		listeners = new ArrayList();
		if (listener != null)
			listeners.add(listener);
		createHandler();
	}

	/**
	 * 创建单例
	 */
	public synchronized static void init(Context context, ViewDataSource dataSource, CacheListener listener) {
		// A second init is ignored even with a different context, source or listener; addListener
		// registers more listeners.
		if (instance == null)
			instance = new ViewCacheManager(context, dataSource, listener);
	}

	/**
	 * 获取单例
	 */
	public static ViewCacheManager getInstance() {
		// Returns null before init and after destroy.
		return instance;
	}

	/**
	 * 异步网络时间查询
	 */
	public void requestUpdateCheck() {
		if (context == null)
			return;
		// Set to 1 before the request is built; the callback later moves it to 2 on start and 3 on
		// success.
		updateStatus = 1;
		byte[] data = RequestBuilder.build(context, null, 13);
		try {
			HttpRequest request = new HttpRequest("http://store.example/gostore/entrance", data, new UpdateCheckCallback(this));
			request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			request.setParser(new ResponseParser());
			RequestManager.getInstance(context).execute(request);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 异步读取缓存数据
	 *
	 * @param type
	 *            数据类型
	 * @param request
	 *            数据请求
	 * @param data
	 *            数据参数
	 */
	public void loadAsync(int type, HttpRequest request, Object data) {
		if (dataSource == null)
			return;
		String path = getPath(type);
		// Types with no mapped path, for example 1 or 6, return here without reaching the data
		// source.
		if (path == null || "".equals(path.trim()))
			return;
		dataSource.loadDataAsync(context, path, request, data);
	}

	/**
	 * 同步读取缓存数据
	 *
	 * @param type
	 *            数据类型
	 * @param request
	 *            数据请求
	 */
	public Object loadSync(int type, HttpRequest request) {
		if (dataSource == null)
			return null;
		String path = getPath(type);
		// null comes back both for an unmapped type and for a missing source, so null alone does
		// not mean an empty cache.
		if (path == null || "".equals(path.trim()))
			return null;
		return dataSource.loadData(context, path, request);
	}

	/**
	 * 获取缓存数据文件路径
	 *
	 * @param type
	 *            数据类型
	 */
	private String getPath(int type) {
		String path = null;
		// Only types 0, 2, 3, 4, 5, 7 and 9 map to files; every other value leaves path null.
		switch (type) {
		case 0: {
			path = mainViewPath;
			break;
		}
		case 2: {
			path = themeListPath;
			break;
		}
		case 3: {
			path = searchKeysPath;
			break;
		}
		case 4: {
			path = searchResultPath;
			break;
		}
		case 5: {
			path = itemDetailPath;
			break;
		}
		case 7: {
			path = sortPath;
			break;
		}
		case 9: {
			path = wallpaperListPath;
			break;
		}
		default:
			break;
		}
		return path;
	}

	/**
	 * 创建主线程handler
	 */
	private void createHandler() {
		handler = new CacheHandler(this);
	}

	/**
	 * 添加监听器
	 */
	public void addListener(CacheListener listener) {
		if (listener != null) {
			if (listeners == null)
				listeners = new ArrayList();
			// contains uses equals, so the same listener added twice is kept once.
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	/**
	 * 释放对象
	 */
	private void release() {
		// Drops the references so the context, source and listeners can be collected.
		context = null;
		dataSource = null;
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
		handler = null;
	}

	/**
	 * 销毁接口
	 */
	public synchronized static void destroy() {
		// Shares the class lock with init, so the two never interleave.
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}
}
