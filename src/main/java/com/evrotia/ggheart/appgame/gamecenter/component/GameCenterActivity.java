/*
 * Hosts the game center screen, with a MainViewGroup as its content. It keeps a static reference
 * to the live instance, through which other components register receivers and post or send events
 * to its AsyncMessageManager. It also runs two one-at-a-time queues, one installing APK files and
 * one uninstalling packages; each moves on when the system screen it started returns a result. The
 * add-game picker's result is forwarded as an event. The back key walks back through tabs before
 * leaving, and destroying the activity clears caches, stops thread pools and ends the process.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.evrotia.core.async.AsyncMessageManager;
import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.appgame.base.cache.CacheManager;
import com.evrotia.ggheart.appgame.base.component.MainViewGroup;
import com.evrotia.ggheart.appgame.base.netlog.AppCache;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.apps.config.GOLauncherConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.ThreadPoolManager;
import com.evrotia.ggheart.data.statistics.AppGameStatisticsUtil;
import com.evrotia.ggheart.data.statistics.StatisticsData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameCenterActivity extends Activity {
	/**
	 * Set in onCreate. While it or its dispatcher is null, the static event methods below do
	 * nothing or return false.
	 */
	static GameCenterActivity current = null;
	private AsyncMessageManager mCallbackDispatcher = null;
	private ArrayList mInstallQueue = new ArrayList();
	private ArrayList mDeleteQueue = new ArrayList();
	/**
	 * Index of the last queue entry handed to the installer, -1 before the first. Entries stay in
	 * the list after use, so the index only grows.
	 */
	private int mInstallIndex = -1;
	private int mDeleteIndex = -1;
	/**
	 * True while an install screen started here has not returned; new entries wait in the queue
	 * until then.
	 */
	private boolean mInstalling = false;
	private boolean mDeleting = false;
	MenuBuilder mMenu = null;
	private boolean mMenuKeyDown = false;
	MainViewGroup mMainView = null;
	
	private Handler mHandler = new GameCenterHandler(this);
	private AdapterView.OnItemClickListener mMenuItemClickListener = new GameCenterMenuClickListener(this);
	
	public static boolean handleEvent(Receiver listener) {
		if (current == null || current.mCallbackDispatcher == null)
			return false;
		return current.mCallbackDispatcher.register(listener);
	}
	
	public static void postEvent(
			Object sender, int eventId, int key, int index, Object dataObject, List list) {
		if (current != null && current.mCallbackDispatcher != null) {
			current.mCallbackDispatcher.postDispatch(
					sender, eventId, key, index, dataObject, list);
		}
	}
	
	public static boolean sendEvent(
			Object sender, int eventId, int key, int index, Object dataObject, List list) {
		if (current != null && current.mCallbackDispatcher != null) {
			return current.mCallbackDispatcher.deliverSyncDefault(
					sender, eventId, key, index, dataObject, list);
		}
		return false;
	}
	
	public static boolean dismissEvent(Receiver listener) {
		if (current == null || current.mCallbackDispatcher == null)
			return false;
		return current.mCallbackDispatcher.unregister(listener);
	}	
	
	public static void launch(Context context, int entrance) {
		// Records a statistics entry before starting the activity. The entrance travels as an
		// extra that onCreate reads, with -1 when it is absent.
		AppGameStatisticsUtil.saveStatistics(context, 2, StatisticsData.getStatisticsInfo(context), 4);
		Intent intent = new Intent(context, GameCenterActivity.class);
		intent.putExtra("GAMECENTER_ENTRANCE_KEY", entrance);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The instance and dispatcher are set before the main view is built, so registrations made
		// while it is built, and the one below, find a dispatcher.
		current = this;		
		mCallbackDispatcher = new AsyncMessageManager();
		
		Intent intent = getIntent();
		int entrance = intent.getIntExtra("GAMECENTER_ENTRANCE_KEY", -1);
		
		mMainView = new MainViewGroup(this, entrance, 71202);
		setContentView(mMainView);
		handleEvent(mMainView);
		mMainView.setHandler(mHandler);
		GOLauncherConfig.getInstance(this).roadConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMainView != null)
			mMainView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The main view is paused in onStop rather than onPause, so it stays active while the
		// activity is only partly covered.
		if (mMainView != null)
			mMainView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The main view is unregistered before its final refresh and the base teardown.
		dismissEvent(mMainView);
		mMainView.onRefresh();
		super.onDestroy();
		CacheManager.clear();
		ThreadPoolManager.destroyAll();
		// Kill the process to release all resources
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key's down event is consumed and remembered, so onKeyUp opens the menu only
			// for a press that began here.
			mMenuKeyDown = true;
			return true;			
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && mMenuKeyDown) {
			mMenuKeyDown = false;
			// The menu is built once and reused; the main view refills it on every press.
			if (mMenu == null) {
				mMenu = new MenuBuilder(this);
				mMenu.setItemClickListener(mMenuItemClickListener);
			}
			if (mMainView != null) {
				mMainView.onCreateMenu(mMenu);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1002 with a "resultList" extra is what AddGameHandler sets. The list is
		// forwarded synchronously with key 15000, which MyGameContainer.onEvent turns into
		// added games.
		if (requestCode == 1001 
				&& resultCode == 1002) {
			Bundle bundle = data.getExtras();
			ArrayList arrayList = bundle.getParcelableArrayList("resultList");
			sendEvent(null, 26002, 15000, -1, null, arrayList);
		} else if (requestCode == 1) {
			// Request 1 means an install screen has returned. Whatever its result, the next queued
			// file is started.
			mInstalling = false;
			installNext();
		} else if (requestCode == 2) {
			mDeleting = false;
			deleteNext();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	public void enqueueInstall(String filePath) {
		synchronized (mInstallQueue) {
			mInstallQueue.add(filePath);
			// Starts at once only when an entry is waiting and no install is running. Example:
			// with an empty queue and index -1, adding "a.apk" gives size 1; -1 < 0, so it
			// installs and the index becomes 0. Adding "b.apk" during that install waits until
			// request 1 returns and installNext moves the index to 1.
			if (mInstallIndex < mInstallQueue.size() - 1 && !mInstalling) {
				installNext();
			}
		}
	}
	
	private void installNext() {
		synchronized (mInstallQueue) {
			// Does nothing when every entry has been started; the queue then stays idle until
			// enqueueInstall adds more.
			if (mInstallIndex < mInstallQueue.size() - 1) {
				mInstallIndex++;
				installApk((String)mInstallQueue.get(mInstallIndex));
				mInstalling = true;
			}
		}
	}
	
	public void installApk(String filePath) {
		File file = new File(filePath);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Request code 1 ties the installer's return to onActivityResult, which resumes the queue.
		startActivityForResult(intent, 1);
	}

	public void enqueueDelete(String packageName) {
		synchronized (mDeleteQueue) {
			mDeleteQueue.add(packageName);
			// Same scheme as the install queue, using request code 2 and the mDeleting flag.
			if (mDeleteIndex < mDeleteQueue.size() - 1 && !mDeleting) {
				deleteNext();
			}
		}
	}

	private void deleteNext() {
		synchronized (mDeleteQueue) {
			if (mDeleteIndex < mDeleteQueue.size() - 1) {
				mDeleteIndex++;
				uninstallPackage((String)mDeleteQueue.get(mDeleteIndex));
				mDeleting = true;
			}
		}
	}

	public void uninstallPackage(String packageName) {
		Uri packageUri = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		startActivityForResult(uninstallIntent, 2);
	}
	
	@Override
	public void onBackPressed() {
		// With more than one tab, back cancels a running refresh, otherwise steps back one tab.
		// With exactly one tab, a running refresh is also cancelled first. Otherwise, and when no
		// tab is counted, entrances 6 and 3 post message 41201 to the handler instead of the
		// default back action.
		if (AppCache.getTabCount() > 1) {
			if (TabController.isRefreshing()) {
				Log.e("GameCenterActivity", "tab is refreshing");
				TabController.cancelRefresh();
			} else {
				TabController.goBack();
			}
		} else if (AppCache.getTabCount() == 1) {
			if (TabController.isRefreshing()) {
				Log.e("GameCenterActivity", "tab is refreshing");
				TabController.cancelRefresh();
			} else {
				if (mMainView.getEntrance() == 6
						|| mMainView.getEntrance() == 3) {
					mHandler.obtainMessage(41201).sendToTarget();
				} else {
					super.onBackPressed();
				}
			}
		} else {
			if (mMainView.getEntrance() == 6
					|| mMainView.getEntrance() == 3) {
				mHandler.obtainMessage(41201).sendToTarget();
			} else {
				super.onBackPressed();
			}
		}
	}
	
}
