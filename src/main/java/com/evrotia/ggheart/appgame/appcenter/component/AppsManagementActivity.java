/*
 * Activity hosting the app management center. A static instance lets views register Receivers,
 * post events and deliver them synchronously through its AsyncMessageManager; each such call does
 * nothing, or returns false, until onCreate has set the instance and manager. It also runs
 * installs and uninstalls one at a time. Each request is queued and launched with
 * startActivityForResult, and onActivityResult (request code 1 or 2) starts the next one. Menu and
 * back keys are routed to the main view, the tab controller or the handler. onDestroy clears
 * caches and thread pools and then kills the process.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.evrotia.core.async.AsyncMessageManager;
import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.appgame.appcenter.data.AppCenterDataManager;
import com.evrotia.ggheart.appgame.base.component.MainViewGroup;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.appgame.base.cache.AppCacheCleaner;
import com.evrotia.ggheart.apps.config.GOLauncherConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.ThreadPoolManager;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用管理中心 manage
 */
public class AppsManagementActivity extends Activity {
	/**
	 * Set in onCreate; the static helpers and getManager all reach the activity through it.
	 */
	static AppsManagementActivity instance = null;
	MainViewGroup mainView;

	private AsyncMessageManager manager = null;
	private ArrayList installQueue = new ArrayList();
	private ArrayList deleteQueue = new ArrayList();
	/**
	 * Index of the last queue entry handed to the installer, where -1 means none yet. Entries are
	 * never removed, so the index only grows.
	 */
	private int installIndex = -1;
	private int deleteIndex = -1;
	private boolean installing = false;
	private boolean deleting = false;

	MenuBuilder menu = null;
	private boolean menuKeyDown = false;
	private Handler handler = new ActivityMessageHandler(this);
	private AdapterView.OnItemClickListener itemClickListener = new MenuItemClickListener(this);

	public static boolean isHandled(Receiver l) {
		if (instance != null && instance.manager != null) {
			return instance.manager.register(l);
		}
		return false;
	}

	public static void postEvent(Object sender, int eventType, int eventId, int subId,
			Object param, List objList) {
		if (instance != null && instance.manager != null) {
			instance.manager.postDispatch(sender, eventType, eventId, subId, param, objList);
		}
	}

	public static boolean handleEvent(Object sender, int eventType, int eventId, int subId,
			Object param, List objList) {
		if (instance != null && instance.manager != null) {
			return instance.manager.deliverSyncDefault(sender, eventType, eventId, subId, param, objList);
		}
		return false;
	}

	public static boolean removeListener(Receiver l) {
		if (instance != null && instance.manager != null) {
			return instance.manager.unregister(l);
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is assigned before getManager is called, because getManager passes it to
		// AppCenterDataManager.getInstance.
		instance = this;
		manager = new AsyncMessageManager();
		getManager().setHandler(handler);
		Intent intent = getIntent();
		// The entrance id defaults to -1, and start type 1 also records start statistics. launch
		// never sets the type, so activities it starts read 0 and skip that step.
		int entranceId = intent.getIntExtra("APPS_MANAGEMENT_ENTRANCE_KEY", -1);
		int type = intent.getIntExtra("APPS_MANAGEMENT_START_TYPE_KEY", 0);
		if (type == 1) {
			StatisticsManager.getInstance().recordStart(this, 2);
			StatisticsPrefs.recordEntryCount(this, 1, 2, 4);
		}
		AppStatisticsManager.getInstance().recordStart(this, 1);
		mainView = new MainViewGroup(this, entranceId, 71201);
		mainView.setHandler(handler);
		setContentView(mainView);
		GOLauncherConfig.getInstance(this).roadConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mainView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mainView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainView.onRefresh();
		// The handler is detached before the message manager is disposed, and the process is
		// killed last, after caches and thread pools are cleared.
		getManager().setHandler(null);
		manager.dispose();
		AppCacheCleaner.clean();
		ThreadPoolManager.destroyAll();
		Process.killProcess(Process.myPid());
	}

	/** The center's main view registers itself here while it is being built. */
	public static void setMainViewGroup(MainViewGroup view) {
		if (instance != null) {
			instance.mainView = view;
		}
	}

	public static AppCenterDataManager getManager() {
		return AppCenterDataManager.getInstance(instance);
	}

	/**
	 * A null context is ignored; the entry count is recorded with the current session count before
	 * the activity starts.
	 */
	public static void launch(Context context, int entranceId) {
		if (context != null) {
			StatisticsPrefs.recordEntryCount(context, 1,
					AppStatisticsManager.getSessionCount(context), 4);
			Intent intent = new Intent(context, AppsManagementActivity.class);
			intent.putExtra("APPS_MANAGEMENT_ENTRANCE_KEY", entranceId);
			context.startActivity(intent);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches installApk and 2 matches uninstallPackage; either result clears
		// the busy flag and launches the next queued item.
		if (requestCode == 1) {
			installing = false;
			installNext();
		} else if (requestCode == 2) {
			deleting = false;
			uninstallNext();
		}
	}

	public void enqueueInstall(String filePath) {
		synchronized (installQueue) {
			installQueue.add(filePath);
			// Example: with queue [a] and index -1, a is launched at index 0. If b is added while
			// a installs, it stays queued until the result for a arrives; then the index becomes 1
			// and b is launched.
			if (installIndex < installQueue.size() - 1) {
				if (!installing) {
					installNext();
				}
			}
		}
	}

	private void installNext() {
		synchronized (installQueue) {
			if (installIndex < installQueue.size() - 1) {
				installIndex++;
				String filePath = (String) installQueue.get(installIndex);
				installApk(filePath);
				installing = true;
			}
		}
	}

	public void installApk(String filePath) {
		File file = new File(filePath);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivityForResult(intent, 1);
	}

	/**
	 * Works like enqueueInstall, but uses the delete queue, deleteIndex and request code 2.
	 */
	public void enqueueUninstall(String pkgName) {
		synchronized (deleteQueue) {
			deleteQueue.add(pkgName);
			if (deleteIndex < deleteQueue.size() - 1) {
				if (!deleting) {
					uninstallNext();
				}
			}
		}
	}

	private void uninstallNext() {
		synchronized (deleteQueue) {
			if (deleteIndex < deleteQueue.size() - 1) {
				deleteIndex++;
				String pkgName = (String) deleteQueue.get(deleteIndex);
				uninstallPackage(pkgName);
				deleting = true;
			}
		}
	}

	public void uninstallPackage(String pkgName) {
		// 通过程序的包名创建URI
		Uri packageURI = Uri.parse("package:" + pkgName);
		// 创建Intent意图
		Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
		// 执行卸载程序
		startActivityForResult(intent, 2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menuKeyDown = true;
			return true; // Mark short press on menu key as handled
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu opens only after this activity saw the matching key down. The menu is built
		// once and reused, and if the main view does not consume it, the key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && menuKeyDown) {
			menuKeyDown = false;
			if (menu == null) {
				menu = new MenuBuilder(this);
				menu.setItemClickListener(itemClickListener);
			}
			if (mainView != null) {
				if (mainView.onCreateMenu(menu)) {
					return true;
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// With several tabs open, back cancels a running refresh or steps back one tab; with one
		// tab it cancels a refresh or leaves; with none it leaves. For entrances 6 and 3, leaving
		// posts message 5 to the handler instead of running the default back action.
		if (AppCache.getTabCount() > 1) {
			if (TabController.isRefreshing()) {
				Log.e("AppsManagementActivity", "tab is refreshing");
				TabController.cancelRefresh();
			} else {
				TabController.goBack();
			}
		} else if (AppCache.getTabCount() == 1) {
			if (TabController.isRefreshing()) {
				Log.e("AppsManagementActivity", "tab is refreshing");
				TabController.cancelRefresh();
			} else {
				if (mainView.getEntrance() == 6 || mainView.getEntrance() == 3) {
					handler.obtainMessage(5).sendToTarget();
				} else {
					super.onBackPressed();
				}
			}
		} else {
			if (mainView.getEntrance() == 6 || mainView.getEntrance() == 3) {
				handler.obtainMessage(5).sendToTarget();
			} else {
				super.onBackPressed();
			}
		}
	}

}
