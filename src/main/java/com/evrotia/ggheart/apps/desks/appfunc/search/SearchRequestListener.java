/*
 * Receives network replies for the keyword request built by SearchRequester and passes keyword
 * lists to owner.handleKeywords. Failures are only recorded in statistics and never reach the
 * handler.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.util.ArrayList;

class SearchRequestListener implements ResponseReceiver {

	final SearchRequester owner;

	SearchRequestListener(SearchRequester owner) {
		this.owner = owner;
	}

	@Override
	public void onStart(HttpRequest request) {

	}
	
	@Override
	public void onSuccess(HttpRequest request, Result result) {
		if (result == null) {
			return;
		}
		if (result.getType() == 2
				&& owner.manager.handler != null) {
			// Once a network reply has been cached, hasResult is true and later replies are
			// ignored.
			if (owner.hasResult) {
				return;
			}
			// 发送更新消息
			Object object = result.getData();
			// A payload that is not an ArrayList is dropped without notice.
			if (object instanceof ArrayList) {
				ArrayList arrayListObject = (ArrayList) object;
				owner.handleKeywords(arrayListObject, request, result);
			}
		}
	}

	@Override
	public void onFailure(HttpRequest request, int e) {
		// Nothing is posted to the handler here, so the UI keeps whatever list it already has.
		StatisticsPrefs.recordHttpException(owner.manager.context, request, e);
	}

}
