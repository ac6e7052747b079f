/*
 * Forwards a search request's outcome to the SearchPageLoader's handler, tagging each message with
 * the request type fixed at construction. What 1 carries the parsed data of a type-2 result, and
 * what 2 carries the boxed failure code. Unlike the theme and channel callbacks, it writes nothing
 * to ViewCacheManager.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

/**
 * 搜索请求回调函数
 */
class SearchResponseCallback implements ResponseReceiver
{
	final SearchPageLoader controller;

	final int requestType;

	SearchResponseCallback(SearchPageLoader controller, int type)
	{
		this.controller = controller;
		this.requestType = type;
	}

	@Override
	public void onSuccess(HttpRequest request, Result result)
	{
		// Results of other types post nothing, so the loader is never notified of them.
		if (result.getType() == 2 && controller.handler != null)
		{
			Message msg = controller.handler.obtainMessage();
			msg.what = 1;
			msg.arg1 = requestType;
			msg.obj = result.getData();
			controller.handler.sendMessage(msg);
		}
	}

	@Override
	public void onFailure(HttpRequest request, int code)
	{
		StatisticsPrefs.recordHttpException(controller.context, request, code);
		if (controller.handler != null)
		{
			Message msg = controller.handler.obtainMessage();
			msg.what = 2;
			msg.arg1 = requestType;
			msg.obj = code;
			controller.handler.sendMessage(msg);
		}
	}

	@Override
	public void onStart(HttpRequest request)
	{
	}
}
