/*
 * Keeps an in-memory list of recently launched apps, newest first, mirrored in a RecentAppStore
 * table. Callers post add, remove and clear requests, which RecentAppHandler replays in order on
 * its thread into addRecentApp, removeRecentApp and clearRecentApps. Adding and clearing also
 * broadcast to observers. The list is read from the store lazily on the first getRecentApps call.
 */
package com.evrotia.ggheart.apps.appfunc.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.desks.diy.OnIntentResult;
import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.BroadcastChangeAdapter;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.go.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentAppManager extends BroadcastChangeAdapter implements Disposable, OnIntentResult {
	private RecentAppStore store = null;
	private boolean loaded = false;
	private ArrayList recentApps = null;
	/**
	 * Cap on the list length; addRecentApp drops the oldest entry once the list grows past it.
	 */
	private int maxSize = 24;
	private Handler handler = null;

	public RecentAppManager(Context context, AppInfoProvider infoProvider) {
		super(context);
		store = new RecentAppStore(context, infoProvider);
		recentApps = new ArrayList();

		handler = new RecentAppHandler(this);
	}

	public ArrayList getRecentApps() {
		if (loaded) {
			return recentApps;
		}

		// loadIntents clears the list before filling it, and loaded then stays true, so later
		// calls return the same list without reading the store again.
		store.loadIntents(recentApps);
		loaded = true;
		return recentApps;
	}

	public ArrayList getList() {
		return getRecentApps();
	}

	/** 清空最近打开的程序 */
	public void refresh() {
		postClear();
	}

	public void postClear() {
		Message msg = handler.obtainMessage();
		// 清空
		msg.what = 2;
		handler.sendMessage(msg);
	}

	public void clearRecentApps() {
		recentApps.clear();
		store.clearAll();
		broadCast(2, 0, 0, null);
	}

	/**
	 * Matches with CommonUtils.isIntentEqual rather than equals; returns -1 for a null intent or
	 * no match.
	 */
	private int indexOfIntent(Intent intent) {
		if (null != intent) {
			int size = recentApps.size();
			for (int i = 0; i < size; i++) {
				AppInfo2 info = (AppInfo2) recentApps.get(i);
				if (null != info) {
					if (CommonUtils.isIntentEqual(intent, info.mIntent)) {
						return i;
					}
				}
			}
		}

		return -1;
	}

	public void postAddIntent(Intent intent) {
		Message msg = handler.obtainMessage();
		// 添加
		msg.what = 0;
		msg.obj = intent;
		handler.sendMessage(msg);
	}

	public void postRemoveIntent(Intent intent) {
		Message msg = handler.obtainMessage();
		// 删除
		msg.what = 1;
		msg.obj = intent;
		handler.sendMessage(msg);
	}

	/**
	 * Runs for message 1102: it queues a remove for each item's intent instead of removing at
	 * once, so broadcast 5 goes out before those removals run.
	 */
	private void addItems(ArrayList items) {
		if (null != items) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				AppInfo2 info = (AppInfo2) items.get(i);
				if (null != info) {
					postRemoveIntent(info.mIntent);
				}
			}
			broadCast(5, 0, null, null);
		}
	}

	public void removeRecentApp(Intent intent) {
		int index = indexOfIntent(intent);
		if (index >= 0) {
			recentApps.remove(index);
		}
		// The store row is deleted even when the intent was not in the memory list.
		store.deleteIntent(intent);
	}

	public void addRecentApp(Intent intent) {
		if (null != intent) {
			AppInfo2 info = store.findInfo(intent);
			if (null != info) {

				// Only setTransactionSuccessful() inside the try marks it successful, and
				// endTransaction() in finally ends it, so an exception leaves the delete, insert
				// and trim uncommitted.
				store.beginTransaction();

				try {
					// Removing first moves a relaunched app to the front instead of adding a
					// duplicate.
					removeRecentApp(intent);
					recentApps.add(0, info);
					store.saveIntent(intent, 0);

					int size = recentApps.size();
					// E.g. with maxSize 24, the 25th entry is dropped from the end and its row
					// deleted.
					if (size > maxSize) {
						info = (AppInfo2) recentApps.remove(size - 1);
						if (null != info) {
							Intent oldIntent = info.mIntent;
							store.deleteIntent(oldIntent);
						}
					}

					store.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					store.endTransaction();
				}

				// Observers get message 0 with the launched intent after the transaction ends.
				broadCast(0, 0, intent, null);
			}
		}
	}

	@Override
	public void onIntentResult(Intent intent) {
		try {
			if (intent != null) {
				postAddIntent(intent);
			} else {
				String tag = RecentAppManager.class.getSimpleName();
				Log.w(tag, "The object is null, can't be added to DB");
			}
		} catch (NoSuchFieldError e) {
			// 忽略
		}
	}

	@Override
	protected void onDataChanged(int msgId, int type, Object intent, List objList) {
		switch (msgId) {
			case 1102 : {
				addItems((ArrayList) objList);
				break;
			}
		}
	}

	@Override
	public void dispose() {
		clearAllObserver();
	}
}
