/*
 * Turns network callbacks into messages on the owner's handler. A result of type 2 becomes message
 * 1 carrying the data, and a failure is recorded in statistics and becomes message 2 carrying the
 * reason. WallpaperSortHandler then updates the grid, progress and no-data tip from those messages
 * on the handler's own thread.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

class WallpaperSortNetListener implements ResponseReceiver
{
	
	final WallpaperSortListView owner;

	WallpaperSortNetListener(WallpaperSortListView owner)
	{
		this.owner = owner;
	}
	
	/**
	 * 此方法在请求开始时被调用
	 *
	 * @param request
	 */
	@Override
	public void onStart(HttpRequest request)
	{
		
	}
	
	/**
	 * 当有结果时调用此方法
	 *
	 * @param request
	 * @param result
	 */
	@Override
	public void onSuccess(HttpRequest request, Result result)
	{
		// For results of any other type, no message is sent.
		if (result.getType() == 2)
		{
			// With a null handler the result is discarded.
			if (owner.handler != null)
			{
				Message msg = owner.handler.obtainMessage();
				msg.what = 1;
				msg.obj = result.getData();
				owner.handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 当请求失败时调用此方法
	 *
	 * @param request
	 *            此次请求
	 * @param reason
	 *            失败原因
	 */
	@Override
	public void onFailure(HttpRequest request, int reason)
	{
		StatisticsPrefs.recordHttpException(owner.context, request, reason);
		if (owner.handler != null)
		{
			Message msg = owner.handler.obtainMessage();
			msg.what = 2;
			// The reason is boxed to an Integer; the handler's case 2 does not read it.
			msg.obj = reason;
			owner.handler.sendMessage(msg);
		}
	}
	
}
