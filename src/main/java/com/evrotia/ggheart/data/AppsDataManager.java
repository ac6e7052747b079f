/*
 * Runs the launcher's periodic background work. Daily, it uploads the app list and stores the
 * packages that have updates; hourly, it tidies data. prepare() must run before start(), because
 * start uses the handler and receiver that prepare creates. start registers one receiver for the
 * three alarm actions and for connectivity changes, sets one-shot RTC alarms and posts
 * MSG_REFRESH. stop undoes all of these. "update_day" in preferences limits uploads to one per
 * calendar day unless forced.
 */
package com.evrotia.ggheart.data;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.desks.appfunc.statistics.GoStoreRequester;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.AppsBean;
import com.go.util.hardware.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 启动后的后台任务：每天上传一次程序列表并取回可更新的程序，每小时整理一次统计数据。
 * 定时由 AlarmManager 发出广播，AppsActionReceiver 处理；没有网络时等网络连上再做。
 */
public class AppsDataManager {
	static final int MSG_REFRESH = 1;
	private static final String ACTION_SCAN_APPS = "com.evrotia.intent.action.SCAN_APPS";
	private static final String ACTION_AUTO_CHECK_UPDATE = "com.evrotia.intent.action.AUTO_CHECK_UPDATE";
	private static final String ACTION_TIDY_DATA = "com.evrotia.intent.action.ACTION_TIDY_DATA";
	private static final String PREFS = "app_data";
	/**
	 * 24 × 3,600,000 = 86,400,000 ms, one day.
	 */
	private static final long UPDATE_INTERVAL = 24 * 3600000L;

	final Context context;
	/**
	 * Holds actions waiting for a later trigger: scheduleTidy adds the tidy action, and
	 * requestNetworkUpdate adds or removes the update action. This is a plain HashSet with no
	 * locking.
	 */
	final Set<String> pendingActions = new HashSet<String>();
	DataHandler handler;
	private AppsActionReceiver mReceiver;

	public AppsDataManager(Context context) {
		this.context = context;
	}

	public void prepare() {
		handler = new DataHandler(this);
		mReceiver = new AppsActionReceiver(this);
	}

	/**
	 * 记一次启动
	 */
	public void loadData() {
		SharedPreferences prefs = prefs();
		// Read, add 1, write: a stored 4 becomes 5, and a missing value becomes 1.
		prefs.edit().putInt("run_count", prefs.getInt("run_count", 0) + 1).commit();
	}

	public void start() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SCAN_APPS);
		filter.addAction(ACTION_AUTO_CHECK_UPDATE);
		filter.addAction(ACTION_TIDY_DATA);
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// From API 33 a runtime receiver must declare whether it is exported. Not exported still
		// lets through broadcasts from this app, such as the package-targeted alarm intents, and
		// from the system.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mReceiver, filter);
		}
		scheduleUpdates();
		// The first tidy runs one hour after start, and the first update check runs a day after
		// start.
		scheduleTidy(this, 3600000L);
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	public void stop() {
		cancelUpdates();
		alarm().cancel(pending(ACTION_TIDY_DATA));
		handler.removeCallbacksAndMessages(null);
		// Unregistering throws IllegalArgumentException when start never registered the receiver,
		// so stop can be called safely either way.
		try {
			context.unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException e) {
			// not registered
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private AlarmManager alarm() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private PendingIntent pending(String action) {
		Intent intent = new Intent(action).setPackage(context.getPackageName());
		// The same action with request code 0 always yields the same PendingIntent, which is what
		// lets the cancel calls match the alarms that were set. FLAG_IMMUTABLE is required from
		// API 31.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	void scheduleUpdates() {
		// RTC does not wake the device, so a due alarm fires the next time the device is awake.
		// set is one-shot.
		alarm().set(AlarmManager.RTC, System.currentTimeMillis() + UPDATE_INTERVAL,
				pending(ACTION_AUTO_CHECK_UPDATE));
	}

	void cancelUpdates() {
		alarm().cancel(pending(ACTION_AUTO_CHECK_UPDATE));
	}

	/**
	 * 今天还没上传过且有网络时上传程序列表
	 */
	void startUpdates() {
		if (!hasRunToday() && NetworkUtils.isNetworkAvailable(context)) {
			requestUpdate(this, false);
		}
	}

	/** 有等网络的更新请求 */
	boolean hasConnection() {
		return pendingActions.contains(ACTION_AUTO_CHECK_UPDATE);
	}

	int getRunCount() {
		return prefs().getInt("run_count", 0);
	}

	private static String today() {
		// Formats in local time with Locale.US so the digits stay ASCII, e.g. 20240131; the string
		// compares equal only within the same calendar day.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	boolean hasRunToday() {
		return today().equals(prefs().getString("update_day", null));
	}

	static void requestUpdate(AppsDataManager manager, boolean force) {
		if (force || !manager.hasRunToday()) {
			// The day is recorded before the request goes out, so a request that fails still
			// counts for today unless force is set.
			manager.prefs().edit().putString("update_day", today()).commit();
			GoStoreRequester.getInstance(manager.context).send(
					DataManager.getInstance().getNetManager(), new AppsResponseCallback(manager),
					true);
		}
	}

	/**
	 * waiting 为 true 时等网络连上再检查更新，否则立即检查
	 */
	static void requestNetworkUpdate(AppsDataManager manager, boolean waiting) {
		// When waiting, this only marks the update as pending. Otherwise it clears the mark and
		// checks right away, still subject to the once-a-day and network checks in startUpdates.
		if (waiting) {
			manager.pendingActions.add(ACTION_AUTO_CHECK_UPDATE);
		} else {
			manager.pendingActions.remove(ACTION_AUTO_CHECK_UPDATE);
			manager.startUpdates();
		}
	}

	static void scheduleTidy(AppsDataManager manager, long delay) {
		manager.pendingActions.add(ACTION_TIDY_DATA);
		manager.alarm().set(AlarmManager.RTC, System.currentTimeMillis() + delay,
				manager.pending(ACTION_TIDY_DATA));
	}

	/**
	 * 记下服务器返回的可更新程序包名，供程序管理显示
	 */
	void syncApps(ChannelConfig channelConfig, AppsBean bean) {
		saveUpdates("update_apps", bean);
	}

	void syncAppsAlt(ChannelConfig channelConfig, AppsBean bean) {
		saveUpdates("update_apps_alt", bean);
	}

	private void saveUpdates(String key, AppsBean bean) {
		StringBuilder names = new StringBuilder();
		// Joins package names with commas: packages a.b and c.d give "a.b,c.d", and an empty bean
		// gives "". The stored value replaces the previous one.
		for (AppsBean.AppBean app : bean.mListBeans) {
			if (names.length() > 0) {
				names.append(',');
			}
			names.append(app.mPkgName);
		}
		prefs().edit().putString(key, names.toString()).commit();
	}
}
