/*
 * Receives the HTTP response for a channel request on behalf of a GoStoreHelper. On a type-2
 * result whose list starts with a ChannelBean, it passes that bean to the helper only while the
 * network is available, and posts it to the helper's messageHandler in any case. Both success and
 * failure end by setting the helper's requestFinished flag, so code watching that flag stops
 * waiting either way.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ChannelBean;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.util.ArrayList;

class ChannelRequestListener implements ResponseReceiver {
	ChannelRequestListener(GoStoreHelper helper) {
		super();
		this.owner = helper;
	}

	final GoStoreHelper owner;

	public void onStart(HttpRequest httprequest) {
	}

	public void onSuccess(HttpRequest httprequest, Result result) {
		int i = result.getType();
		if (2 == i) {
			ArrayList arraylist = (ArrayList) result.getData();
			if (arraylist != null && arraylist.size() > 0
					&& (arraylist.get(0) instanceof ChannelBean)) {
				ChannelBean channelbean = (ChannelBean) arraylist.get(0);
				if (channelbean != null) {
					if (NetworkUtil.isNetworkAvailable()) {
						GoStoreHelper.handleChannelBean(owner, channelbean);
					}

					if (owner.messageHandler != null) {
						Message message = new Message();
						message.obj = channelbean;
						owner.messageHandler.sendMessage(message);
					}
				}
			}
		}
		owner.requestFinished = true;
	}

	public void onFailure(HttpRequest httprequest, int i) {
		// The failing request and its error code are recorded in statistics before the flag is
		// set.
		StatisticsPrefs.recordHttpException(owner.context, httprequest, i);
		owner.requestFinished = true;
	}
}
