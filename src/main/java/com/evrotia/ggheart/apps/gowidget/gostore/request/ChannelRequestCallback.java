/*
 * Passes network completion to a loader's handler. Each instance keeps one request type and posts
 * it as arg1: what 1 with the parsed data on success, or what 2 with the boxed error code on
 * failure. A successful type-2 result is also handed to ViewCacheManager slot 0 after its message
 * is posted.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

class ChannelRequestCallback implements ResponseReceiver
{
	final ListDataLoader controller;

	final int requestType;

	ChannelRequestCallback(ListDataLoader loader, int type)
	{
		controller = loader;
		requestType = type;
	}

	@Override
	public void onFailure(HttpRequest request, int result)
	{
		// Logged whether or not the handler is still present; only the message depends on it.
		StatisticsPrefs.recordHttpException(controller.context, request, result);
		if (controller.handler != null)
		{
			Message message = controller.handler.obtainMessage();
			message.what = 2;
			message.arg1 = requestType;
			message.obj = result;
			controller.handler.sendMessage(message);
		}
	}

	@Override
	public void onStart(HttpRequest request)
	{

	}

	@Override
	public void onSuccess(HttpRequest request, Result result)
	{
		// A null result or one of any other type produces neither a message nor a cache entry.
		if (result != null && result.getType() == 2)
		{
			if (controller.handler != null)
			{
				Message message = controller.handler.obtainMessage();
				message.what = 1;
				message.arg1 = requestType;
				message.obj = result.getData();
				controller.handler.sendMessage(message);
			}

			ViewCacheManager cacheManager = ViewCacheManager.getInstance();
			if (cacheManager != null)
			{
				cacheManager.loadAsync(0, request, result.getData());
			}
		}
	}
}
