/*
 * Receives the response to the update check sent by ViewCacheManager.requestUpdateCheck. It sets
 * the shared static updateStatus to 2 on start and to 3 after a success. It compares the server's
 * update timestamp with the one kept in private preferences to set needsRefresh. It then posts
 * message 0 so listeners are told, and asks the data source to refresh when needsRefresh holds.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.UpdateCheckBean;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.util.ArrayList;

/**
 * 判断服务器数据是否有更新
 * 
 */
class UpdateCheckCallback implements ResponseReceiver {

	final ViewCacheManager manager;

	UpdateCheckCallback(ViewCacheManager params) {
		manager = params;
	}

	@Override
	public void onStart(HttpRequest request) {
		ViewCacheManager.updateStatus = 2;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HttpRequest request, Result result) {
		// Only a type 2 result whose first element is an UpdateCheckBean with positive length and
		// timestamp is inspected. Anything else leaves needsRefresh unchanged, and it starts out
		// true.
		if (result.getType() == 2) {
			ArrayList list = (ArrayList) result.getData();
			if (list != null && list.size() > 0 && list.get(0) instanceof UpdateCheckBean) {
				UpdateCheckBean bean = (UpdateCheckBean) list.get(0);
				if (manager.context != null && bean != null && bean.mLength > 0 && bean.mUpdateTimestamp > 0) {
					SharedPreferences sp = manager.context.getSharedPreferences("gostore_upate_checek_file_name",
							Context.MODE_PRIVATE);
					if (sp != null) {
						Long timeStamp = sp.getLong("timestamp_key", -1);
						// Example: stored 1000 and server 1000 means no refresh. Server 1200
						// stores 1200 and asks for a refresh.
						if (timeStamp > 0 && timeStamp == bean.mUpdateTimestamp) {
							ViewCacheManager.needsRefresh = false;
						} else {
							ViewCacheManager.needsRefresh = true;
							SharedPreferences.Editor editor = sp.edit();
							if (editor != null) {
								editor.putLong("timestamp_key", bean.mUpdateTimestamp);
								// commit writes synchronously, so the new timestamp is stored
								// before listeners are notified.
								editor.commit();
							}
						}
					}
				}
			}
		}
		ViewCacheManager.updateStatus = 3;
		if (manager.handler != null)
			manager.handler.sendEmptyMessage(0);
		if (ViewCacheManager.needsRefresh && manager.dataSource != null)
			manager.dataSource.refresh(manager.context);
	}

	@Override
	public void onFailure(HttpRequest request, int status) {
		// A failure records the HTTP error and still notifies listeners, but leaves updateStatus
		// and needsRefresh as they were.
		StatisticsPrefs.recordHttpException(manager.context, request, status);
		if (manager.handler != null)
			manager.handler.sendEmptyMessage(0);
	}
}
