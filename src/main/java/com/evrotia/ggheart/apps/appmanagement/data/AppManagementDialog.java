package com.evrotia.ggheart.apps.appmanagement.data;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;

import com.evrotia.ggheart.apps.appmanagement.bean.AppInfo;
import com.evrotia.ggheart.apps.appmanagement.bean.AppLaunchInfo;
import com.evrotia.ggheart.apps.appmanagement.component.AppsManagementActivity;
import com.evrotia.ggheart.apps.appmanagement.loader.AppsDatabase;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The old app manager's data: the installed apps, the update downloads it queued (url type 1 of
 * an app's url map being its apk), the apps whose updates are not told, and the confirmation that
 * a download over a mobile network needs.
 */
public class AppManagementDialog {
	private static AppManagementDialog instance;

	private final Context context;
	private Handler handler;
	private ArrayList appList = new ArrayList();
	private final List queue = new ArrayList();
	private int count;

	private AppManagementDialog(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AppManagementDialog getInstance(Context context) {
		if (instance == null) {
			instance = new AppManagementDialog(context);
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Opens the manager from the given entrance on the given page (1: updates). */
	public void sendMessage(int entrance, int view) {
		Intent intent = new Intent(context, AppsManagementActivity.class);
		intent.putExtra("APPS_MANAGEMENT_ENTRANCE_KEY", entrance);
		intent.putExtra("APP_MANAGEMENT_VIEW_KEY", view);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The apps (AppLaunchInfo) whose updates are not told, as the app database keeps them. */
	public ArrayList getAppList() {
		appList = new AppsDatabase(context).queryApps();
		return appList;
	}

	/** "Update all", confirmed: the update download of every listed app (AppsBean.AppBean) starts. */
	public void setAppList(List list) {
		for (Object bean : list) {
			addItem((AppsBean.AppBean) bean);
		}
	}

	/** The app is taken off the update list: its updates are no longer told. */
	public void removeApp(String packageName) {
		// An app with no launcher entry is kept under a component that names its package only.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		new AppsDatabase(context).insertApp(intent != null ? intent
				: new Intent().setComponent(new ComponentName(packageName, packageName)));
	}

	/** The app's updates are told again; a null package tells all of them again. */
	public void removeAppRecord(String packageName) {
		AppsDatabase database = new AppsDatabase(context);
		if (packageName == null) {
			database.deleteApp(null);
			return;
		}
		for (Iterator it = database.queryApps().iterator(); it.hasNext();) {
			Intent intent = ((AppLaunchInfo) it.next()).getIntent();
			if (intent != null && intent.getComponent() != null
					&& intent.getComponent().getPackageName().equals(packageName)) {
				database.deleteApp(intent);
			}
		}
	}

	/** How many updates there are. */
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public boolean isQueued(AppsBean.AppBean bean) {
		return queue.contains(bean);
	}

	public void enqueue(Context context, AppsBean.AppBean bean) {
		if (!queue.contains(bean)) {
			queue.add(bean);
		}
	}

	/** Starts the update download of a queued app. */
	public void addItem(AppsBean.AppBean bean) {
		enqueue(context, bean);
		String url = bean.mUrlMap != null ? bean.mUrlMap.get(1) : null;
		if (url != null) {
			StoreDownloader.download(context, bean.mPkgName, url, bean.mAppId, bean.mPkgName, null,
					bean.mPkgName + "_" + bean.mVersionName + ".apk", 0, null, Integer.MIN_VALUE);
		}
	}

	/** Stops and removes an app's download. */
	public void cancelItem(AppsBean.AppBean bean) {
		Intent intent = new Intent(
				"com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_DELETE");
		intent.setData(Uri.parse("download://"));
		intent.setPackage(context.getPackageName());
		intent.putExtra("download_task_id_key", (long) bean.mAppId);
		context.sendBroadcast(intent);
	}

	/** A cancelled download has ended; the app leaves the queue. */
	public void markFailed(AppsBean.AppBean bean) {
		queue.remove(bean);
	}

	/** Runs the action at once on Wi-Fi, else after the user confirms the mobile download. */
	public void download(Context context, Action action) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || info.getType() == ConnectivityManager.TYPE_WIFI) {
			action.perform();
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle(R.string.apps_management_update_all_dialog_title)
				.setMessage(R.string.apps_management_update_all_dialog_message)
				.setPositiveButton(R.string.apps_management_dialog_button_confirm,
						new ActionClickListener(this, action))
				.setNegativeButton(R.string.apps_management_dialog_button_cancel,
						new CancelClickListener(this))
				.show();
	}

	public void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Asks the manager's screen to open the package's details page. */
	public void installApk(String packageName) {
		if (handler != null) {
			handler.obtainMessage(6, packageName).sendToTarget();
		}
	}

	/** The user's installed apps, split into those on the phone and those on the SD card. */
	public void loadAppLists(ArrayList phoneApps, ArrayList sdApps) {
		ArrayList all = new ArrayList();
		loadAppList(all);
		for (Object o : all) {
			((AppInfo) o).mType = 0;
			(((AppInfo) o).mIsInternal ? phoneApps : sdApps).add(o);
		}
	}

	public void loadAppList(ArrayList apps) {
		PackageManager pm = context.getPackageManager();
		for (Object o : pm.getInstalledPackages(0)) {
			PackageInfo p = (PackageInfo) o;
			ApplicationInfo a = p.applicationInfo;
			if (a == null || (a.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					|| p.packageName.equals(context.getPackageName())) {
				continue;
			}
			AppInfo app = new AppInfo();
			app.mPackageName = p.packageName;
			CharSequence label = a.loadLabel(pm);
			app.mTitle = label != null ? label.toString() : p.packageName;
			app.mAppSize = a.sourceDir != null ? new File(a.sourceDir).length() : 0;
			app.mLocation = p.installLocation < 0 ? 0 : p.installLocation;
			app.mIsInternal = (a.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
			app.mInstallTime = p.lastUpdateTime;
			apps.add(app);
		}
	}
}
