/*
 * Returns a theme request's outcome to a ThemeListLoader's handler, tagged with the request type
 * fixed at construction. A type-2 result is posted as what 1 with the data in a Bundle under
 * "data". It is then stored in ViewCacheManager slot 2, the slot ThemeListLoader.loadFromLocal
 * reads. A failure posts what 2 with neither data nor error code.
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

/**
 * <br>类说明:主题相关请求的回调函数
 *
 */
class ThemeResponseCallback implements ResponseReceiver {
	final ThemeListLoader controller;

	final int requestType;

	ThemeResponseCallback(ThemeListLoader loader, int type) {
		controller = loader;
		requestType = type;
	}

	@Override
	public void onFailure(HttpRequest request, int result) {
		// Logged whether or not the handler is still present; only the message depends on it.
		StatisticsPrefs.recordHttpException(controller.context, request, result);
		if (controller.handler != null) {
			Message message = controller.handler.obtainMessage();
			message.what = 2;
			message.arg1 = requestType;
			controller.handler.sendMessage(message);
		}
	}

	@Override
	public void onStart(HttpRequest request) {

	}

	@Override
	public void onSuccess(HttpRequest request, Result result) {

		if (result.getType() == 2) {
			if (controller.handler != null) {
				// 在此处将结果封装成handler消息
				Message message = controller.handler.obtainMessage();
				message.what = 1;
				message.arg1 = requestType;
				Bundle bundle = new Bundle();
				// The data must be Serializable; any other object makes this cast throw before the
				// message is sent or the cache is filled.
				bundle.putSerializable("data",
						(Serializable) result.getData());
				message.setData(bundle);
				controller.handler.sendMessage(message);
			}

			ViewCacheManager cacheManager = ViewCacheManager
					.getInstance();
			if (cacheManager != null) {
				cacheManager.loadAsync(
						2, request,
						result.getData());
			}
		}
	}

}
