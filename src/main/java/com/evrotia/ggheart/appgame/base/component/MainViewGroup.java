/*
 * Hosts the app-center or game-center management screen as a full-size FrameLayout and layers
 * temporary overlays on top of it. Construction publishes the instance to AppsManagementActivity
 * and registers four broadcast receivers. It then builds and shows the first tab and broadcasts a
 * request for all download tasks. Messages routed to onMessage either pass a package name to the
 * Handler supplied by setHandler, or add and remove the no-update, uninstall and search overlays
 * as extra children above the tab view. onRefresh undoes the receiver registration and recycles
 * the tab view, so it pairs with the single registration made during construction.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManageView;
import com.evrotia.ggheart.appgame.appcenter.component.AppsManagementActivity;
import com.evrotia.ggheart.appgame.appcenter.component.AppsNoUpdateViewContainer;
import com.evrotia.ggheart.appgame.appcenter.component.AppsUninstallView;
import com.evrotia.ggheart.appgame.appcenter.component.AppsUpdateView;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.appgame.base.netlog.NetLogManager;
import com.evrotia.ggheart.appgame.gamecenter.component.GameManageView;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面viewgoup
 * 
 */
public class MainViewGroup extends FrameLayout implements Receiver {
	/**
	 * The entrance passed to the constructor; it is handed to the tab view and to the first tab
	 * shown.
	 */
	int entrance;
	/**
	 * The constructor's type argument; it selects app center or game center in createManageView,
	 * and it is later given to the search overlay as its search type.
	 */
	private int entranceId;

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Set only through setHandler and null until then, so the package-name messages and the
	 * no-update overlay depend on setHandler having been called first.
	 */
	private Handler handler = null;
	/**
	 * True while the uninstall overlay is attached; it stops showUninstallView from adding the
	 * same view a second time.
	 */
	private boolean uninstallShowing = false;
	private AppsUninstallView uninstallView;
	AppsNoUpdateViewContainer noUpdateContainer;
	AppsManagementSearchView searchView;
	TabManageView tabManageView;

	private final BroadcastReceiver mediaReceiver = new MediaReceiver(this);
	private final BroadcastReceiver packageReceiver = new PackageReceiver(this);
	private final BroadcastReceiver downloadResultReceiver = new DownloadListReceiver(this);
	private BroadcastReceiver downloadActionReceiver = new DownloadUpdateReceiver(this);

	public MainViewGroup(Context context, int entrance, int type) {
		super(context);

		init(context, entrance, type);
	}

	private void init(Context context, int entrance, int type) {
		this.context = context;
		this.entrance = entrance;
		this.entranceId = type;

		this.inflater = LayoutInflater.from(context);
		AppsManagementActivity.setMainViewGroup(this);
		// Receives the activity's events under its id (26001): the no-update, uninstall and search views.
		AppsManagementActivity.isHandled(this);

		// Receivers are registered before the download-task request below goes out, so the reply
		// handled by downloadResultReceiver cannot come before its receiver exists.
		registerReceivers();

		createManageView(entrance, type);

		sendDownloadTasksRequest();
	}

	public int getEntrance() {
		return entrance;
	}

	// 71201：应用中心，其他：游戏中心
	private void createManageView(int inst, int type) {
		String title;
		// Only exactly 71201 selects the app center with the software-manager title; every other
		// value, including 0 or negatives, selects the game center.
		if (type == 71201) {
			this.tabManageView = new AppsManageView(this.context, inst);
			title = this.context.getString(R.string.softmanager_titile);
		} else {
			this.tabManageView = new GameManageView(this.context, inst);
			title = this.context.getString(R.string.gamecenter_title);
		}

		addView(this.tabManageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// The controller must know the tab view before showTab runs at the end of this method,
		// which opens tab 0 with the chosen title and entrance.
		TabController.setTabManageView(this.tabManageView);
		
		//添加统计点：每次启动都上报log
		NetLogManager.getInstance().uploadLogs(context);
		
		TabController.showTab(0, title, inst, null, true);
	}

	/**
	 * Drops null and empty names; otherwise it posts message 11 carrying the package name to the
	 * handler, which must already be set.
	 */
	private void sendHandlerMessage(String packageName) {
		if (null == packageName || "".equals(packageName)) {
			return;
		}

		Message msg = handler.obtainMessage(11);
		msg.obj = packageName;
		handler.sendMessage(msg);
	}

	/**
	 * The request carries a download: data URI; the reply action is the one registered in
	 * registerDownloadResultReceiver.
	 */
	private void sendDownloadTasksRequest() {
		Intent intent = new Intent("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.ACTION_GET_ALL_DOWNLOAD_TASK");
		intent.setData(Uri.parse("download://"));

		this.context.sendBroadcast(intent);
	}

	/**
	 * 视图可见回调
	 */
	public void onResume() {
		if (null != this.tabManageView) {
			this.tabManageView.onResume();
		}
	}

	/**
	 * 视图隐藏回调
	 */
	public void onPause() {
		if (null != this.tabManageView) {
			this.tabManageView.onPause();
		}
	}

	/**
	 * Unregisters all four receivers and recycles the tab view. The platform throws
	 * IllegalArgumentException when unregistering a receiver that is not registered, so this runs
	 * once per construction.
	 */
	public void onRefresh() {
		unregisterReceivers();
		this.tabManageView.recycle();
	}

	// 注册广播接收器
	private void registerReceivers() {
		registerMediaReceiver();
		registerPackageReceiver();
		registerDownloadResultReceiver();
		registerDownloadActionReceiver();

	}

	private void unregisterReceivers() {
		unregisterMediaReceiver();
		unregisterPackageReceiver();
		unregisterDownloadResultReceiver();
		unregisterDownloadActionReceiver();
	}

	/**
	 * Delegates to the tab view, and returns false when there is none; onMenuItemSelected below
	 * follows the same pattern.
	 */
	public boolean onCreateMenu(MenuBuilder menu) {
		boolean result = false;
		if (null != this.tabManageView) {
			result = this.tabManageView.onCreateMenu(menu);
		}
		
		return result;
	}

	public boolean onMenuItemSelected(int menuId) {
		boolean result = false;
		if (null != this.tabManageView) {
			result = this.tabManageView.onMenuItemSelected(menuId);
		}
		
		return result;
	}

	/**
	 * 消息ID
	 */
	@Override
	public int getId() {
		return 26001;
	}

	/**
	 * Always returns false after acting. 13011 and 13012 forward a non-empty package name as
	 * handler messages 11 and 12. 13013 to 13018 show and hide the no-update, uninstall and search
	 * overlays in pairs, and any other id is ignored.
	 */
	@Override
	public boolean onMessage(Object who, int type, int msgId, int param, Object object, List objects) {
		switch (msgId) {
			case 13011 : {
				sendHandlerMessage((String) object);
				break;
			}
			case 13012 : {
				String packageName = (String) object;
				if (null == packageName || "".equals(packageName)) {
					break;
				}

				// Same null and empty check as sendHandlerMessage, but this posts message 12.
				Message msg = handler.obtainMessage(12);
				msg.obj = packageName;
				handler.sendMessage(msg);
				break;
			}
			case 13013 : {
				showNoUpdateView();
				break;
			}
			case 13014 : {
				hideNoUpdateView();
				break;
			}
			case 13015 : {
				showUninstallView();
				break;
			}
			case 13016 : {
				hideUninstallView();
				break;
			}
			case 13017 : {
				showSearchView();
				break;
			}
			case 13018 : {
				hideSearchView();
				break;
			}
			default :
				break;
		}

		return false;
	}

	/**
	 * Creates and attaches the container only on the first call after a hide; later calls only
	 * refresh its items. It receives the handler current at creation time, and a later setHandler
	 * does not pass a new one to it.
	 */
	private void showNoUpdateView() {
		if (null == this.noUpdateContainer) {
			this.noUpdateContainer = new AppsNoUpdateViewContainer(this.context);
			this.noUpdateContainer.setClickable(true);
			this.noUpdateContainer.setHandler(this.handler);

			addView(this.noUpdateContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));

			this.noUpdateContainer.setListener(new MainDownloadCallback(this));
		}

		// The items are the update list's apps whose updates are not told.
		AppsUpdateView updateList = getUpdateList();
		this.noUpdateContainer.setItems(updateList != null ? updateList.getInstalledBeans() : null);
	}

	/** The app center's update list while its tab is open, or null. */
	AppsUpdateView getUpdateList() {
		return (AppsUpdateView) this.tabManageView.findViewById(R.id.upate_list_view);
	}

	/**
	 * Detaches, clears and drops the container, so the next show builds a new one.
	 */
	private void hideNoUpdateView() {
		if (null != this.noUpdateContainer) {
			removeView(this.noUpdateContainer);
			this.noUpdateContainer.clear();
			this.noUpdateContainer = null;
		}
	}

	/**
	 * Each show replaces any existing search overlay with a freshly inflated one, so repeated
	 * 13017 messages never stack two overlays.
	 */
	private void showSearchView() {
		if (null != this.searchView) {
			hideSearchView();
		}

		this.searchView = (AppsManagementSearchView) this.inflater.inflate(R.layout.apps_management_search, null);

		addView(this.searchView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		this.searchView.setClickable(true);
		this.searchView.setSearchType(this.entranceId);
		this.searchView.setVisibility(View.VISIBLE);
	}

	private void hideSearchView() {
		if (null != this.searchView) {
			this.removeView(this.searchView);
			this.searchView = null;
		}
	}

	/**
	 * The uninstallShowing flag guards addView, because adding a view that already has a parent
	 * throws IllegalStateException. The view object is reused while it still exists.
	 */
	private void showUninstallView() {
		if (this.uninstallShowing == false) {
			this.uninstallShowing = true;
			if (null == this.uninstallView) {
				this.uninstallView = new AppsUninstallView(this.context);
			}
			this.uninstallView.setClickable(true);

			addView(this.uninstallView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			this.uninstallView.setFocusable(true);
			this.uninstallView.requestFocus();
		}
	}

	/**
	 * Calls onDestroy and discards the view, so a later show creates a new AppsUninstallView. The
	 * flag is cleared even when no view existed.
	 */
	private void hideUninstallView() {
		if (null != this.uninstallView) {
			this.removeView(this.uninstallView);
			this.uninstallView.onDestroy();
			this.uninstallView = null;
		}

		this.uninstallShowing = false;
	}

	// 以下是广播接收器注册、取消注册的方法
	private void registerMediaReceiver() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		// Media broadcasts carry a file URI, and an IntentFilter with no scheme only matches
		// intents without data, so this scheme is needed for them to arrive.
		filter.addDataScheme("file");

		this.context.registerReceiver(this.mediaReceiver, filter);
	}

	private void registerPackageReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addAction("android.intent.action.PACKAGE_CHANGED");
		// Package broadcasts carry a package: URI naming the app, hence the package scheme.
		filter.addDataScheme("package");

		this.context.registerReceiver(this.packageReceiver, filter);
	}

	private void registerDownloadResultReceiver() {
		IntentFilter filter = new IntentFilter();
		// No data scheme is added, so this filter only matches reply intents that carry no data
		// URI.
		filter.addAction("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.ACTION_RETURN_ALL_DOWNLOAD_TASK");

		this.context.registerReceiver(this.downloadResultReceiver, filter);
	}

	private void registerDownloadActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Action_Download_Kim");

		this.context.registerReceiver(this.downloadActionReceiver, filter);
	}

	/**
	 * Each unregister call assumes the matching register call in registerReceivers has run.
	 */
	private void unregisterMediaReceiver() {
		this.context.unregisterReceiver(this.mediaReceiver);
	}

	private void unregisterPackageReceiver() {
		this.context.unregisterReceiver(this.packageReceiver);
	}

	private void unregisterDownloadResultReceiver() {
		this.context.unregisterReceiver(this.downloadResultReceiver);
	}

	private void unregisterDownloadActionReceiver() {
		this.context.unregisterReceiver(this.downloadActionReceiver);
	}

	/**
	 * Stores the handler and passes it to the tab view; overlays created after this call receive
	 * it as well.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;

		if (null != this.tabManageView) {
			this.tabManageView.setHandler(this.handler);
		}
	}

}
