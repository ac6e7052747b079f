/*
 * Requests a list of apps in the background and hands the outcome back through a Handler.
 * fetchData with request type 0 starts an asynchronous request through AppFuncManager. The
 * AppsLoadCallback it creates filters and sorts the returned list in place through onAppsLoaded,
 * then calls sendResult. LoadResultHandler is created in the constructor without a Looper
 * argument, so it binds to the constructing thread, which must have a Looper; it turns each
 * message into notifyResult on that thread.
 */
package com.evrotia.ggheart.apps.appmanagement.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.sytadex.utils.net.ResponseReceiver;
import com.go.util.DatabaseHelper2;
import com.go.util.PackageUtils;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.BaseDataLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <br>类描述:我的应用数据获取类
 *
 */
public class AppListLoader extends BaseDataLoader {
	Context mContext = null;
	private Handler mHandler = null;

	public AppListLoader(Context context, LoadCallback callback) {
		super(context, callback);
		mContext = context;
		initHandler();
	}

	@Override
	protected Object fetchData(int requestType, Object objects) {
		// Only request type 0 does anything. The data arrives later through the callback, so null
		// is always returned here and the caller gets the list only through notifyResult.
		switch (requestType) {
			case 0 :
				requestAppList();
				break;
		}
		return null;
	}

	private void requestAppList() {
		AppFuncManager appFuncManager = AppFuncManager.getInstance(mContext);
		if (null != appFuncManager) {
			appFuncManager.request(RequestManager.getRequest(mContext), createCallback(), false);
		}
	}
	
	private ResponseReceiver createCallback() {
		return new AppsLoadCallback(this);
	}
	
	void onAppsLoaded(AppsBean bean) {
		// Filtering and sorting change bean.mListBeans itself, so the same bean later passed to
		// sendResult carries the trimmed, ordered list.
		ArrayList<AppBean> list = bean.mListBeans;
		if (null != list) {
			removeUninstalledApps(list);//移除已卸载的安装包
			sortAppsByName((List)list);//根据应用名排序
			for (int i = 0; i < list.size(); i++) {//发送统计数据
				AppBean b = list.get(i);
				// Positions are 1-based and follow the sorted order: with three apps left after
				// filtering, they are recorded as 1, 2 and 3.
				StatisticsManager.getInstance().recordAppPosition(mContext, b.mPkgName, i + 1);
				StatisticsManager.getInstance()
						.recordAppDetail(mContext, b.mPkgName, b.mAppId, 0);
			}
		}
	}
	
	private void removeUninstalledApps(ArrayList<AppBean> list) {
		if (null != list && list.size() > 0) {
			// Removals are collected first and applied after the loop, because removing from the
			// list while iterating it with for-each would throw ConcurrentModificationException.
			ArrayList<AppBean> removeList = new ArrayList<AppBean>(list.size());
			for (AppBean b : list) {
				if (!PackageUtils.isPackageInstalled(mContext, b.mPkgName)) {
					removeList.add(b);
				}
			}
			for (AppBean b : removeList) {
				list.remove(b);
			}
		}
	}
	
	private void sortAppsByName(List<?> list) {
		PackageManager pm = mContext.getPackageManager();
		DatabaseHelper2.sort(list, "getAppName", 
				new Class[]{PackageManager.class}, new Object[]{pm}, "ASC");
	}
	
	final void sendResult(int result, Object data) {
		final Message message = new Message();
		message.arg1 = result;
		message.obj = data;
		mHandler.sendMessage(message);
	}
	
	private void initHandler() {
		mHandler = new LoadResultHandler(this);
	}
}
