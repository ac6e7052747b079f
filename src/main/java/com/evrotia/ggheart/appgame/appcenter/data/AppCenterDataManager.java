package com.evrotia.ggheart.appgame.appcenter.data;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.evrotia.ggheart.appgame.appcenter.bean.AppIntentHolder;
import com.evrotia.ggheart.appgame.appcenter.logic.AppStatusListener;
import com.evrotia.ggheart.appgame.appcenter.manager.AppCenterListener;
import com.evrotia.ggheart.appgame.base.utils.AppDownloadListener;
import com.evrotia.ggheart.apps.appmanagement.bean.AppLaunchInfo;
import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app center's updates: the listed apps with updates, their downloads (through the download
 * service, url type 1 of each app's url map being its apk) and the apps whose updates the user
 * asked not to be told of.
 */
public class AppCenterDataManager {
	private static AppCenterDataManager instance;

	private final Context context;
	private Handler handler;
	private final Map apps = new HashMap();
	private final ArrayList intentHolders = new ArrayList();

	private AppCenterDataManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AppCenterDataManager getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new AppCenterDataManager(context);
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean hasApp(AppsBean.AppBean bean) {
		return apps.containsKey(bean.mAppId);
	}

	public void addApp(Context context, AppsBean.AppBean bean) {
		apps.put(bean.mAppId, bean);
	}

	/** One row's update, confirmed by the user: the row starts its download. */
	public void startInstall(Context context, AppStatusListener row) {
		row.onStatusChanged();
	}

	/** "Update all", confirmed by the user: the list commits all its updates. */
	public void updateAll(Context context, AppCenterListener list) {
		list.onCommit();
	}

	/** Event 103: the app's update download is to start. */
	public void notifyStatus(AppsBean.AppBean bean, int event, String packageName, int count) {
		if (event == 103) {
			download(bean);
		}
	}

	public void applyUpdates(List beans) {
		for (Object bean : beans) {
			download((AppsBean.AppBean) bean);
		}
	}

	private void download(AppsBean.AppBean bean) {
		String url = bean.mUrlMap != null ? bean.mUrlMap.get(1) : null;
		if (url != null) {
			// Waiting until the download service tells otherwise; AppDownloadListener tells the
			// update list each state of the download.
			bean.setStatus(1);
			StoreDownloader.download(context, bean.mPkgName, url, bean.mAppId, bean.mPkgName,
					new Class[] { AppDownloadListener.class },
					bean.mPkgName + "_" + bean.mVersionName + ".apk", 0, null, Integer.MIN_VALUE);
		}
	}

	/** Stops and removes the downloads of these app ids (Long). */
	public void cancelDownloads(ArrayList appIds) {
		for (Object id : appIds) {
			Intent intent = new Intent(
					"com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_DELETE");
			intent.setPackage(context.getPackageName());
			intent.putExtra("download_task_id_key", ((Long) id).longValue());
			context.sendBroadcast(intent);
		}
	}

	/**
	 * The apps whose updates are not told, as their launch intents: the app database's list, which
	 * the app manager's update list fills.
	 */
	public ArrayList getIntentHolders() {
		intentHolders.clear();
		for (Iterator it = AppManagementDialog.getInstance(context).getAppList().iterator(); it.hasNext();) {
			AppIntentHolder holder = new AppIntentHolder();
			holder.setIntent(((AppLaunchInfo) it.next()).getIntent());
			intentHolders.add(holder);
		}
		return intentHolders;
	}

	/** The app's updates are told again; a null package tells all of them again. */
	public void removeIntentByPackage(String packageName) {
		AppManagementDialog.getInstance(context).removeAppRecord(packageName);
	}
}
