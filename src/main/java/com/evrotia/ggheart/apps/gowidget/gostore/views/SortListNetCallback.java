/*
 * Bridges network callbacks to SortListView's resultHandler, so every view update happens in
 * SortListMessageHandler. Successful results of type 2 are sent as what 1 with their data.
 * Failures are recorded in statistics and then sent as what 2 with the error code.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

/**
 * 
 * 网络接收数据回调
 *
 */
class SortListNetCallback implements ResponseReceiver {

	private final SortListView sortListView;

	SortListNetCallback(SortListView sortListView) {
		this.sortListView = sortListView;
	}

	@Override
	public void onStart(HttpRequest request) {

	}

	@Override
	public void onSuccess(HttpRequest request, Result result) {
		// Results of any other type send no message.
		if (result.getType() == 2 && null != sortListView.resultHandler) {
			Message msg = sortListView.resultHandler.obtainMessage();
			msg.what = 1;
			msg.obj = result.getData();
			sortListView.resultHandler.sendMessage(msg);
		}
	}

	
	@Override
	public void onFailure(HttpRequest request, int errorCode) {
		// The failure is recorded before the handler is checked, so it is counted even when no
		// message can be sent.
		StatisticsPrefs.recordHttpException(sortListView.context, request, errorCode);
		if (null != sortListView.resultHandler) {
			Message msg = sortListView.resultHandler.obtainMessage();
			msg.what = 2;
			msg.obj = errorCode;
			sortListView.resultHandler.sendMessage(msg);
		}
	}

}
