/*
 * Handles HTTP responses for GoStore. Failures are recorded with their exception code through
 * StatisticsPrefs, and start events are ignored. Successful results of type 2 are posted to the
 * store's handler and passed to ViewCacheManager for asynchronous loading under code 7.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

class StoreRequestCallback implements ResponseReceiver {
	final GoStore store;
	
	StoreRequestCallback(GoStore req) {
		this.store = req;
	}
	
	@Override
	public void onFailure(HttpRequest request, int exceptionCode) {
		StatisticsPrefs.recordHttpException(store.context, request, exceptionCode);
	}

	@Override
	public void onStart(HttpRequest request) {}
	
	@Override
	public void onSuccess(HttpRequest httpRequest, Result result) {
		if (result != null) {
			// Null results and results of any other type are dropped without notice.
			if (result.getType() == 2) {
				if (store.handler != null) {
					// Only obj is filled in, so the handler receives the default what value from
					// obtainMessage.
					Message msg = store.handler.obtainMessage();
					msg.obj = result.getData();
					store.handler.sendMessage(msg);
				}

				ViewCacheManager viewManager = ViewCacheManager.getInstance();
				if (viewManager != null) {
					viewManager.loadAsync(7, httpRequest, result.getData());
				}
			}
		}
	}
}
