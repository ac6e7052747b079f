/*
 * Receives search HTTP responses for SearchInputView. A non-null result of type 2 is posted to the
 * view's handler as a Message carrying the result data, unless the view reports a cache hit. In
 * both cases the data is then passed to ViewCacheManager.loadAsync under key 11 together with the
 * request. Failures are recorded through StatisticsPrefs with the view's context and the error
 * code, and onStart does nothing.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

/**
 * 搜索框 httpRequest
 * 
 * 
 */
class SearchInputRequestListener implements ResponseReceiver {
	final SearchInputView searchInputView;
	
	/**
	 * 构造函数
	 * 
	 * @param searchInputView 搜索框view
	 */
	SearchInputRequestListener(SearchInputView searchInputView) {
		super();
		this.searchInputView = searchInputView;
	}

	/**
	 * 请求开始
	 * 
	 * @param request
	 *            请求
	 */
	@Override
	public void onStart(HttpRequest request) {
	}

	@Override
	public void onSuccess(HttpRequest request, Result result) {
		if (result == null) {
			// 未返回数据
			return;
		}

		// Results of any other type are ignored.
		if (result.getType() == 2) {
			// 通知界面更新
			if (searchInputView.handler != null && !searchInputView.cacheHit) {
				// The message gets its target from the handler and carries the data in obj.
				Message message = searchInputView.handler.obtainMessage();
				message.obj = result.getData();
				searchInputView.handler.sendMessage(message);
			}

			ViewCacheManager vcm = ViewCacheManager.getInstance();
			if (vcm != null) {
				vcm.loadAsync(11, request,
						result.getData());
			}
		}
	}

	/**
	 * 请求出错，记录异常
	 * 
	 * @param request
	 *            请求
	 * @param errorCode
	 *            错误码
	 */
	@Override
	public void onFailure(HttpRequest request, int errorCode) {
		StatisticsPrefs.recordHttpException(searchInputView.context, request, errorCode);
	}
}
