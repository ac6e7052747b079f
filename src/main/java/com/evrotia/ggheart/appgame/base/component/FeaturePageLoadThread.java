/*
 * Fetches one page of apps for a type id on its own thread and hands the result to its
 * FeatureDataParser owner. The cancelled flag, guarded by lock, is read once after the load, and
 * when it is set nothing is reported.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.util.Log;

import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.netlog.AppLoader;

import java.util.List;

/**
 * The background thread loading information from service.
 * 
 */
class FeaturePageLoadThread extends Thread {
	final FeatureDataParser owner;

	private boolean cancelled = false;
	private Object lock = new Object();

	private int typeId;
	private int pageId;

	public FeaturePageLoadThread(FeatureDataParser owner, int typeId, int pageId) {
		this.owner = owner;
		this.typeId = typeId;
		this.pageId = pageId;
	}

	public void cancel() {
		synchronized (lock) {
			cancelled = true;
		}
	}

	public boolean isCancelled() {
		synchronized (lock) {
			return cancelled;
		}
	}

	@Override
	public void run() {
		List list = null;
		int[] typeIds = { typeId };
		// Only entrances 71201 and 71202 load anything; other entrances log and report null.
		if (owner.entrance == 71201
				|| owner.entrance == 71202) {
			list = AppLoader.loadApps(owner.context, owner.entrance, typeIds,
					-1, pageId);
		} else {
			Log.e("ExtraContainer", "LoadNextPage bad entrance = "
					+ owner.entrance);
		}

		if (!isCancelled()) {
			// Success needs exactly one non-null AppListResult with a non-null apps list; anything
			// else reports null. The cancel call afterwards marks the thread finished.
			if (list != null && list.size() == 1 && list.get(0) != null
					&& ((AppListResult)list.get(0)).apps != null) {
				AppListResult result = (AppListResult)list.get(0);

				owner.notifyResult(FeatureDataParser.MSG_PAGE_LOADED, 0x7FFFFFFF,
						result);
				cancel();
			} else {
				owner.notifyResult(FeatureDataParser.MSG_PAGE_LOADED, 0x7FFFFFFF,
						null);
				cancel();
			}
		}
	}

}
