/*
 * Reference-counted singleton that starts the store's shared services. init creates the one
 * instance, and its constructor counts a reference, then sets up the request manager, view cache
 * and launcher config. Other users call addRef. releaseStore and exitProcess each drop one
 * reference, and when the count reaches zero they null the instance and release the shared
 * managers. exitProcess also releases GoStoreManager2 and kills the process.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.content.Context;
import android.os.Process;

import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.config.GOLauncherConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.loader.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.util.AppIdRouter;

public class GoStoreManager {
	public static GoStoreManager instance = null;
	public static boolean initialized = false;
	public static int refCount = 0;
	private Context context = null;

	private GoStoreManager(Context context) {
		super();
		// Because the constructor adds its own reference, the first init already holds one, so a
		// single matching release is enough to tear down.
		addRef();
		this.context = context;
		initStore();
		initialized = true;
	}

	public static synchronized void init(Context context) {
		if (instance == null && context != null) {
			instance = new GoStoreManager(context);
		}
	}

	private void initStore() {
		if (context != null) {
			RequestManager.init(context);
			RequestManager.getInstance().setMaxThreads(8);
			AppIdRouter.recordEntry(context, "once_enter_gostore");
			ViewCacheManager.init(context, new LoadCallback(), null);
			GOLauncherConfig config = GOLauncherConfig.getInstance(context);
			config.roadConfig();
		}
	}

	public static ChannelConfig getChannelConfig(Context context) {
		return GOLauncherConfig.getInstance(context).getChannelConfig();
	}

	public static void stopLoading() {
		ViewCacheManager cacheManager = ViewCacheManager.getInstance();
		if (cacheManager != null) {
			// Does nothing when the cache manager has not been created or has already been
			// destroyed.
			cacheManager.requestUpdateCheck();
		}
	}

	private void clearContext() {
		context = null;
	}

	public static synchronized void addRef() {
		refCount++;
	}

	public static synchronized void releaseRef() {
		refCount--;
	}

	// Once the last reference is released, tears everything down and kills the process
	public static synchronized void exitProcess() {
		releaseRef();
		// Using <= 0 also covers surplus releases, and resetting refCount to 0 below keeps a
		// negative count from carrying into the next init.
		if (refCount <= 0 && instance != null) {
			instance.clearContext();
			instance = null;
			initialized = false;
			refCount = 0;
			RequestManager.release();
			GoStoreManager2.release();
			ImageManager.release();
			ThreadPoolManager.destroyAll();
			ViewCacheManager.destroy();
			System.gc();
			Process.killProcess(Process.myPid());
		}
	}

	/**
	 * Same teardown as exitProcess, except that GoStoreManager2 is not released and the process
	 * stays alive.
	 */
	public static synchronized void releaseStore() {
		releaseRef();
		if (refCount <= 0 && instance != null) {
			instance.clearContext();
			instance = null;
			initialized = false;
			refCount = 0;
			RequestManager.release();
			ImageManager.release();
			ThreadPoolManager.destroyAll();
			ViewCacheManager.destroy();
			System.gc();
		}
	}
}
