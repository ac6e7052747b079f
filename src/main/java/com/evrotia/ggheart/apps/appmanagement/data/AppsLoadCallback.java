/*
 * Receives the network response for AppListLoader, processes a usable result and always reports
 * back, with code 1 on success or 2 on failure.
 */
package com.evrotia.ggheart.apps.appmanagement.data;

import com.sytadex.utils.net.ResponseReceiver;
import com.sytadex.utils.net.request.HttpRequest;
import com.sytadex.utils.net.result.Result;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.util.ArrayList;

class AppsLoadCallback implements ResponseReceiver {
	final AppListLoader loader;
	
	AppsLoadCallback(AppListLoader loader) {
		this.loader = loader;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(HttpRequest httprequest, Result result) {
		ArrayList<AppsBean> list = null;
		AppsBean bean = null;
		// Only the first AppsBean of the result data is used. With null or empty data, bean stays
		// null and code 1 is still sent, with a null payload.
		if (null != result 
				&& (list = ((ArrayList<AppsBean>)result.getData())) != null
				&& list.size() > 0) {
			bean = list.get(0);
			if (null != bean && bean.mListBeans != null) {
				loader.onAppsLoaded(bean);
			}
		}
		// 1: 执行结果
		loader.sendResult(1, bean);
	}

	@Override
	public void onFailure(HttpRequest httprequest, int exeception) {
		StatisticsPrefs
				.recordHttpException(loader.mContext, httprequest, exeception);
		// 2: 异常
		loader.sendResult(2, null);
	}

	@Override
	public void onStart(HttpRequest httprequest) {
	}
}
