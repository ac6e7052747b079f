/*
 * Forwards the network callbacks for a SearchDataLoader request to that loader's handler as
 * messages 0 (start), 1 (data) and 2 (failure). The switch to handler messages moves the work off
 * the network thread.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;

class SearchNetListener implements ResponseReceiver {

	Message lastMessage;
	final SearchDataLoader manager;

	SearchNetListener(SearchDataLoader manager) {
		this.manager = manager;
		lastMessage = null;
	}

	@Override
	public void onStart(HttpRequest request) {
		manager.handler.sendEmptyMessage(0);
	}

	@Override
	public void onSuccess(HttpRequest request, Result result) {
		// 网络获取数据
		if (result.getType() == 2
				&& manager.handler != null) {
			// Only results of type 2 are forwarded; any other type sends nothing, so the loader
			// stays in its loading state.
			lastMessage = manager.handler.obtainMessage(1);
			lastMessage.obj = result.getData();
			manager.handler.sendMessage(lastMessage);
		}
	}

	@Override
	public void onFailure(HttpRequest request, int e) {
		if (manager.handler != null) {
			lastMessage = manager.handler.obtainMessage(2);
			// The int error code is boxed into obj and later passed on to onSearchFailed.
			lastMessage.obj = e;
			manager.handler.sendMessage(lastMessage);
		}
	}

}
