/*
 * Receives the HTTP outcome of one content request, tagged with the list position it was issued
 * for. On success with result type 2 the data is posted to the view's handler as message 1 and
 * also passed to ViewCacheManager for caching. On failure the error is recorded in statistics and
 * message 2 is posted. Posting through the handler means the view is updated on the handler's
 * thread rather than the one calling back.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.os.Bundle;
import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.io.Serializable;

/**
 * 
 * 
 * 请求回调
 */
class GoStoreWidget42ContentRequestCallback implements ResponseReceiver{

	final GoStoreWidget42ContentView view;
	final int position;

	GoStoreWidget42ContentRequestCallback(GoStoreWidget42ContentView view,
			int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void onStart(HttpRequest request) {
	}

	@Override
	public void onSuccess(HttpRequest request, Result result) {
		// Results of any other type are neither posted nor cached.
		if (result.getType() == 2) {
			 //处理数据
			if (view.handler != null) {
				Message msg = view.handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = position;
				Bundle b = new Bundle();
				// The data must be Serializable to go in the bundle; the cast throws
				// ClassCastException otherwise.
				b.putSerializable("data", (Serializable) result.getData());
				msg.setData(b);
				view.handler.sendMessage(msg);
			}
			//缓存
			ViewCacheManager manager = ViewCacheManager.getInstance();
			if (null != manager) {
				manager.loadAsync(2, request, result.getData());
			}
		}
	}

	@Override
	public void onFailure(HttpRequest request, int error) {
		// The failure is recorded even when no handler is set.
		StatisticsPrefs.recordHttpException(view.context, request, error);
		//处理失败
		if (view.handler != null) {
			Message msg = view.handler.obtainMessage();
			msg.what = 2;
			msg.arg1 = position;
			view.handler.sendMessage(msg);
		}
	}

}
