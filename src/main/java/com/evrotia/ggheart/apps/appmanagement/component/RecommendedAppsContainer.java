/*
 * Hosts the recommended-apps screen, a vertical layout that binds an error/loading panel, a
 * refresh button and a grouped list, then shows an SD-card error or a network error, or starts a
 * load thread. Launcher messages reach onMessage after GoLauncher.register in the constructor.
 * Download events rewrite the status of the matching bean by appId. Bean-list updates are merged
 * by package name, and they wait while downloadPending is walking appGroups. downloadPending
 * queues missing icon downloads and resolves each item's install status, and dispose releases
 * views, clears the groups and unregisters.
 */
package com.evrotia.ggheart.apps.appmanagement.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.core.async.Receiver;
import com.evrotia.core.frame.Disposable;
import com.evrotia.ggheart.apps.appmanagement.bean.AppInfo2;
import com.evrotia.ggheart.apps.appmanagement.bean.RecommendedAppBean;
import com.evrotia.ggheart.apps.appmanagement.download.IconDownloadListener;
import com.evrotia.ggheart.apps.appmanagement.loader.AppsUtils;
import com.evrotia.ggheart.apps.appmanagement.loader.ViewStateManager;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean.AppBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.components.DeskButton;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Vertical container for the recommended app list. It registers with GoLauncher on creation and
 * unregisters in dispose(). It takes download events 11001 to 11006 and bean-list updates 13010,
 * both keyed on the message key.
 */
public class RecommendedAppsContainer extends LinearLayout implements Disposable, Receiver,
		LoadCallback {

	/**
	 * Wraps the error_tips_view group: shows loading, shows the error view, or is cleared once the
	 * network returns.
	 */
	ViewStateManager errorTips;
	RecommendedAppListView listView;
	RecommendedAppsListAdapter adapter;
	DeskButton refreshButton;

	/**
	 * Holds AppInfo2 groups whose items are RecommendedAppBean. handleEvent replaces it with the
	 * adapter's groups, and it is the lock object shared by downloadPending and release.
	 */
	ArrayList appGroups;

	/**
	 * AppBean list from the latest 13010 message, kept until applyPendingBeans merges it and sets
	 * it back to null; a newer message overwrites one not yet merged.
	 */
	private ArrayList pendingBeans;
	// 已释放，后台下载循环据此退出
	private boolean destroyed = false;
	// 为false时后台线程正在遍历列表，新数据稍后再合并
	private boolean running = true;

	/**
	 * Given to every IconDownloadListener, and sent message 1 after pending beans are merged.
	 */
	Handler handler = new RecommendedAppsHandler(this);

	Context context;

	public RecommendedAppsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);

		// Registration makes onMessage receive launcher messages; dispose holds the matching
		// unregister.
		GoLauncher.register(this);
	}

	@Override
	protected void onFinishInflate() {
		// Child views exist only after inflation, so binding happens here rather than in init.
		bindViews();
	}

	private void bindViews() {
		ViewGroup errorView = (ViewGroup) findViewById(R.id.error_tips_view);
		errorTips = new ViewStateManager(errorView);

		refreshButton = (DeskButton) findViewById(R.id.recomm_app_refresh_button);
		refreshButton.setOnClickListener(new RecommendedAppsCloseListener(this));

		listView = (RecommendedAppListView) findViewById(R.id.recomm_app_list_view);
		adapter = new RecommendedAppsListAdapter(getContext());
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		listView.setSelector(R.drawable.recomm_app_list_item_selector);
		listView.setOnChildClickListener(new RecommendedAppsChildClickListener(this));

		// The SD card is checked first: without it the error view is shown with error=false, which
		// hides the refresh button, and nothing loads even when the network is up.
		if (!NetworkUtils.isSdcardAvailable()) {
			setNetworkError(false);
		} else {
			if (!NetworkUtils.isNetworkAvailable(getContext())) {
				setNetworkError(true);
			} else {
				loadApps();
			}
		}
	}

	/**
	 * Shows the loading state and starts a new RecommendedAppsLoadThread on every call.
	 */
	final void loadApps() {
		errorTips.showLoading();
		RecommendedAppsLoadThread thread = new RecommendedAppsLoadThread(this);
		thread.start();
	}

	/**
	 * An install maps to status 8 (installed button in the row) and a removal to 7 (download
	 * button); a package found in no group changes nothing.
	 */
	public void updateItemState(String packageName, boolean isInstall) {
		if (appGroups != null && !appGroups.isEmpty()) {
			RecommendedAppBean bean = findBean(packageName);
			if (bean != null) {
				if (isInstall) {
					bean.setStatus(8);
				} else {
					bean.setStatus(7);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Walks every item of every group under the appGroups lock. For each item it points iconPath
	 * at recommendedIconDir plus the icon's file name, queues a download when that file is absent,
	 * resolves the install status, and records show and count statistics. index numbers items from
	 * 1 within each group.
	 */
	final void downloadPending() {
		// While running is false, a 13010 message only stores pendingBeans, which are merged at
		// the end of the walk.
		running = false;
		// The local copy keeps the lock object fixed even if release sets appGroups to null; the
		// null check inside then skips the walk.
		ArrayList groups = appGroups;
		if (groups != null && !groups.isEmpty()) {
			synchronized (groups) {
				if (appGroups != null) {
					int groupCount = appGroups.size();
					DownloadManager mDownManager = DownloadManager.getInstance(context
							.getApplicationContext());
					for (int i = 0; i < groupCount; i++) {
						AppInfo2 group = (AppInfo2) appGroups.get(i);
						ArrayList items = group.items;
						if (items != null && !items.isEmpty()) {
							int index = 1;
							int size = items.size();
							for (int j = 0; j < size; j++) {
								// Returning here after dispose leaves running false and skips
								// applyPendingBeans.
								if (destroyed) {
									return;
								}

								RecommendedAppBean item = (RecommendedAppBean) items.get(j);

								String url = item.iconUrl;
								String apkName = AppsUtils.getFileNameWithoutExtension(url);
								String apkPath = StoragePaths.recommendedIconDir + apkName;
								File apkFile = new File(apkPath);
								item.iconPath = apkPath;

								if (!apkFile.exists()) {
									// The current time in milliseconds serves as the download task
									// id.
									long id = System.currentTimeMillis();
									startDownload(mDownManager, url, apkPath, id, apkName, item.packageName);
								}

								refreshItemStatus(item);
								AppStatisticsManager.getInstance().recordAppShow(context, item.packageName,
										group.name, index++);
								// 记录活跃度统计
								if (item.appId.equals("")) {
									item.appId = "0";
								}
								AppStatisticsManager.getInstance().recordAppCount(getContext(),
										item.packageName, Integer.valueOf(item.appId), item.typeId);

							}
						}
					}
					// Merges bean updates that arrived during the walk, while the lock is still
					// held.
					applyPendingBeans();
				}
			}
		}
		running = true;
	}

	private void startDownload(DownloadManager mDownManager, String url, String apkPath, long id,
			String apkName, String packageName) {
		// A null, empty or whitespace-only URL, or a null or empty path, queues nothing.
		if (url == null || "".equals(url.trim()) || apkPath == null || "".equals(apkPath)) {
			return;
		}
		DownloadTask task = new DownloadTask(id, url, apkName, 0L, 0, apkPath, packageName);
		task.setCreateTime(System.currentTimeMillis());
		// Each task gets its own IconDownloadListener, bound to the application context and this
		// container's handler.
		task.addListener(new IconDownloadListener(context.getApplicationContext(), handler));
		mDownManager.enqueue(task);
	}

	/**
	 * Hides the list and shows the error view. error=true shows the refresh button with the
	 * network-refresh text, and false hides it; the false branch expects refreshButton to be bound
	 * already.
	 */
	public void setNetworkError(boolean error) {
		if (listView != null) {
			listView.setVisibility(GONE);
		}
		if (errorTips != null) {
			errorTips.showErrorView(error);
		}

		if (error) {
			if (refreshButton != null) {
				if (refreshButton.getVisibility() == View.GONE) {
					refreshButton.setVisibility(View.VISIBLE);
				}
				refreshButton.setText(context
						.getString(R.string.apps_recomm_network_refresh));
			}
		} else {
			if (refreshButton.getVisibility() == View.VISIBLE) {
				refreshButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * When the network is back, clears the error view. Only if the list was hidden does it show
	 * the list and then either redraw the existing groups or start a fresh load. When offline, it
	 * shows the network error and the refresh button and leaves the list as it is.
	 */
	public void refreshNetworkState() {
		if (NetworkUtils.isNetworkAvailable(getContext())) {
			if (errorTips != null) {
				errorTips.clear();
			}
			if (listView != null && listView.getVisibility() == View.GONE) {
				listView.setVisibility(View.VISIBLE);
				if (appGroups != null && !appGroups.isEmpty()) {
					adapter.notifyDataSetChanged();
				} else {
					loadApps();
				}
			}
		} else {
			if (errorTips != null) {
				errorTips.showErrorView(true);
			}
			if (refreshButton != null) {
				if (refreshButton.getVisibility() == View.GONE) {
					refreshButton.setVisibility(View.VISIBLE);
				}

				refreshButton.setText(context.getString(R.string.apps_recomm_network_refresh));
			}
		}
	}

	@Override
	public void onResult(int resultCode, int status, Object params) {

	}

	@Override
	public int getId() {
		return 26000;
	}

	/**
	 * Returns true for every message, handled or not. 13010 is kept only once groups are loaded,
	 * and it is merged at once unless downloadPending is walking.
	 */
	@Override
	public boolean onMessage(Object handler, int what, int key, int downloadId, Object obj, List objList) {
		switch (key) {
			case 11001 :
			case 11002 :
			case 11003 :
			case 11004 :
			case 11005 :
			case 11006 :
				handleEvent(key, downloadId, obj, objList);
				break;
			case 13010 :
				if (appGroups != null && !appGroups.isEmpty()) {
					pendingBeans = (ArrayList) objList;
					if (running) {
						applyPendingBeans();
					}
				}
				break;
			default :
				break;
		}

		return true;
	}

	/**
	 * Picks the URL by map key in the order 1, then 2, then 5 with 4 as fallback, setting
	 * downloadType 1, 2 or 3; URLs from keys 2, 5 and 4 get the referrer suffix. For example, a
	 * map holding only {2:"u"} gives type 2 and "u" plus the suffix. Type 3 is set even when
	 * neither 5 nor 4 holds a URL. A new status 0 becomes 9 and 3 stays 3, while any other status
	 * keeps the old one; an empty map changes nothing.
	 */
	private void applyBeanStatus(AppBean beanNew, RecommendedAppBean beanOld) {
		final HashMap urlMap = beanNew.mUrlMap;
		String url;
		if (urlMap != null && urlMap.size() > 0) {
			if ((url = (String) urlMap.get(1)) != null && !"".equals(url)) {
				beanOld.downloadType = 1;
			} else {
				if ((url = (String) urlMap.get(2)) != null && !"".equals(url)) {
					url = url.trim()
							+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
					beanOld.downloadType = 2;
				} else {
					if ((url = (String) urlMap.get(5)) == null || "".equals(url)) {
						url = (String) urlMap.get(4);
					}
					if (url != null && !"".equals(url)) {
						url = url
								+ "&referrer=utm_source%3Dgo_launcher%26utm_medium%3Dhyperlink%26utm_campaign%3Dgo_store_ads";
					}
					beanOld.downloadType = 3;
				}
			}

			beanOld.downloadUrl = url;

			final int status = beanNew.getStatus();
			if (status == 0) {
				beanOld.setStatus(9);
			} else if (status == 3) {
				beanOld.setStatus(3);
			}
		}
	}

	/**
	 * downloadId is matched against appId as a string. objList must hold exactly
	 * a Long size and then an Integer percent, or progress stays at zero.
	 */
	public void handleEvent(int key, int downloadId, Object obj, List objList) {
		// Events are ignored until the adapter exists. appGroups is reset to the adapter's groups
		// first, so updates reach the beans the list shows.
		if (adapter != null) {
			appGroups = adapter.getGroups();
			if (appGroups != null) {
				// Ids are matched as decimal strings against each bean's appId; for example,
				// downloadId 123 matches appId "123".
				String messageId = String.valueOf(downloadId);
				switch (key) {
					case 11001 :
						updateAppStatus(messageId, 1, 0L, 0, null);
						break;
					case 11002 :
						updateAppStatus(messageId, 2, 0L, 0, null);
						break;
					case 11003 :
						// A progress event whose list has any other size is dropped with no status
						// change.
						if (objList != null && objList.size() == 2) {
							long downloadSize = (Long) objList.get(0);
							int percent = (Integer) objList.get(1);
							updateAppStatus(messageId, 2, downloadSize, percent, null);
						}
						break;
					case 11004 :
						String pkgName = null;
						String savePath = (String) obj;
						long fileSize = 0;
						int percent = 0;
						if (objList != null && objList.size() == 2) {
							fileSize = (Long) objList.get(0);
							percent = (Integer) objList.get(1);
						}
						// Status 3 stores the saved path, then the path and the matched package
						// name are queued for install; the name is null when no appId matched, and
						// context must be an AppsManagementActivity.
						pkgName = updateAppStatus(messageId, 3, fileSize, percent, savePath);
						((AppsManagementActivity) context).queueApkInstall(savePath, pkgName);
						break;
					case 11005 :
						// updateAppStatus turns status 6 into 9 or 7, depending on whether the
						// package is installed.
						updateAppStatus(messageId, 6, 0L, 0, null);
						break;
					case 11006 :
						updateAppStatus(messageId, 4, 0L, 0, null);
						ToastMaker.makeText(getContext(), R.string.apps_management_network_error,
								Toast.LENGTH_SHORT).show();
						break;
					default :
						break;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 根据itemid更新状态
	 * 
	 * @return 对应应用的包名
	 */
	private String updateAppStatus(String itemId, int status, long downloadSize, int percent,
			String savePath) {
		// Updates every bean whose appId matches, not only the first, and returns the package name
		// of the last match. Size, percent and apkPath are overwritten on each call, so events
		// that carry no progress reset them to 0 and null.
		String pkgName = null;
		if (appGroups != null) {
			for (AppInfo2 group : (ArrayList<AppInfo2>) appGroups) {
				ArrayList items = group.items;
				if (items != null) {
					for (RecommendedAppBean item : (ArrayList<RecommendedAppBean>) items) {
						if (item.appId.equals(itemId)) {
							// A cancel is resolved here: for example, an 11005 for a package with
							// any installed version ends at status 9, otherwise at 7.
							if (status == 6) {
								if (AppsUtils.isPackageInstalled(getContext(), item.packageName, null)) {
									status = 9;
								} else {
									status = 7;
								}
							}
							item.setStatus(status);
							item.downloadSize = downloadSize;
							item.downloadPercent = percent;
							item.apkPath = savePath;
							pkgName = item.packageName;
						}
					}
				}
			}
		}
		return pkgName;
	}

	/**
	 * Returns the first bean in group order with exactly this package name, or null.
	 */
	private RecommendedAppBean findBean(String packageName) {
		if (appGroups != null) {
			for (AppInfo2 group : (ArrayList<AppInfo2>) appGroups) {
				ArrayList items = group.items;
				if (items != null) {
					for (RecommendedAppBean item : (ArrayList<RecommendedAppBean>) items) {
						if (item.packageName.equals(packageName)) {
							return item;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Applies each update to the first bean with the same package name and skips unknown packages,
	 * then drops the list and sends message 1 to handler.
	 */
	private void applyPendingBeans() {
		if (pendingBeans != null && !pendingBeans.isEmpty()) {
			synchronized (pendingBeans) {
				for (AppBean bean : (ArrayList<AppBean>) pendingBeans) {
					RecommendedAppBean item = findBean(bean.mPkgName);
					if (item != null) {
						applyBeanStatus(bean, item);
					}
				}
				pendingBeans = null;
			}
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Uses the apk named packageName_versionCode.apk; for example, "com.a" with version "12" looks
	 * for apkDir + "com.a_12.apk". If that exact version is installed, the status is 8 and the apk
	 * is deleted. An existing apk gives 3 with apkPath set, any other installed version gives 8,
	 * and otherwise the status is 7.
	 */
	private void refreshItemStatus(RecommendedAppBean bean) {
		final String packageName = bean.packageName;
		final String verCode = bean.versionCode;

		File apkFile = new File(StoreDownloader.apkDir + packageName + "_" + verCode + ".apk");
		if (AppsUtils.isPackageInstalled(getContext(), packageName, verCode)) {
			if (apkFile.exists()) {
				apkFile.delete();
			}
			// 当前版本已安装
			bean.setStatus(8);
		} else {
			if (apkFile.exists()) {
				// 已有安装包
				bean.setStatus(3);
				bean.apkPath = apkFile.getAbsolutePath();
			} else {
				if (AppsUtils.isPackageInstalled(getContext(), packageName, null)) {
					// 有旧版本安装
					bean.setStatus(8);
				} else {
					// 未安装，没有安装包
					bean.setStatus(7);
				}
			}
		}
	}

	@Override
	public void dispose() {
		release();
		GoLauncher.unregister(this);
	}

	private void release() {
		if (adapter != null) {
			adapter.clearImageCache();
			adapter = null;
		}
		// Recycles only the row views currently attached to the list.
		if (listView != null) {
			int count = listView.getChildCount();
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					View child = listView.getChildAt(i);
					if (child instanceof RecommendedAppsUpdateListItem) {
						RecommendedAppsUpdateListItem item = (RecommendedAppsUpdateListItem) child;
						item.recycle();
					}
				}
			}
			listView = null;
		}

		// Set before taking the groups lock so that a running downloadPending returns at its next
		// item and releases the lock.
		destroyed = true;

		if (appGroups != null) {
			// Using the same lock as downloadPending means the lists are cleared only after any
			// walk has returned.
			synchronized (appGroups) {
				for (AppInfo2 group : (ArrayList<AppInfo2>) appGroups) {
					ArrayList items = group.items;
					if (items != null) {
						items.clear();
					}
				}
				appGroups.clear();
				appGroups = null;
			}
		}
		if (refreshButton != null) {
			refreshButton.recycle();
			refreshButton = null;
		}
	}
}
