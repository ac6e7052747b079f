/*
 * Receives the outcome of one network request made for a ThemeCategoryLoader and turns it into
 * messages on that loader's handler. Success posts what 1 with the parsed data in a Bundle under
 * "data"; failure posts what 2. Both carry arg1 set to the request id fixed at construction.
 * Successful data is also written to ViewCacheManager slot 2, the slot StoreDataLoader reads with
 * loadSync.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.os.Bundle;
import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.io.Serializable;

class DataCallback implements ResponseReceiver {
	//--------------------------------------------------------------------------
	//	Variables
	//--------------------------------------------------------------------------
	final ThemeCategoryLoader owner;
	final int requestId;
	
	//--------------------------------------------------------------------------
	//	Constructor
	//--------------------------------------------------------------------------
	DataCallback(ThemeCategoryLoader owner, int requestId) {
		this.owner = owner;
		this.requestId = requestId;
	}
	
	//--------------------------------------------------------------------------
	//	Overriden Methods
	//--------------------------------------------------------------------------
	@Override
	public void onStart(HttpRequest request) {}

	@Override
	public void onSuccess(HttpRequest request, Result result) {
        // Only a result of type 2 is forwarded and cached. Any other type is ignored, so the
        // loader gets no message at all for it.
        switch (result.getType()) {
		case 2:
			if (owner.handler != null) {
				Message msg = owner.handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = requestId;			// 返回请求id
				Bundle b = new Bundle();
				// The parsed data must implement Serializable, or this cast throws
				// ClassCastException.
				b.putSerializable("data", (Serializable)result.getData());
				msg.setData(b);
				owner.handler.sendMessage(msg);
			}
			// 写入本地缓存
			ViewCacheManager manager = ViewCacheManager.getInstance();
			// The cache write does not depend on the handler, so data still reaches the cache
			// after the owner has nulled its handler.
			if (manager != null) {
				manager.loadAsync(2, request, result.getData());
			}
			break;
		}
	}
	
	@Override
	public void onFailure(HttpRequest request, int failureCode) {
		// 记录当前url，用于后续统计
		StatisticsPrefs.recordHttpException(owner.context, request, failureCode);
		// After the owner nulls its handler nothing is posted, but the failure is still recorded
		// first.
		if (owner.handler != null) {
			Message msg = owner.handler.obtainMessage();
			msg.what = 2;
			msg.arg1 = requestId;			// 返回请求id
			owner.handler.sendMessage(msg);
		}
	}
}
