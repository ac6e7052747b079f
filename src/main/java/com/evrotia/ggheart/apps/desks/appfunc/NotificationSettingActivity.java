/*
 * Settings list for the fixed PACKAGES whose unread counts can be shown. onCreate builds one
 * NotificationAppInfo per package in array order. Each item is marked checked from the stored set
 * and gets its label and icon from the package manager, or just the package name when the package
 * is not installed. NotificationSettingAdapter shows the items. Every onPause writes the checked,
 * installed packages back as a string set in the "desk" preferences, and getChosenApps reads that
 * set for other code.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 选择在功能表图标上显示未读数的程序（短信、电话、Gmail、K-9 Mail）。
 * 选择保存在 SharedPreferences "desk" 的 "notification_apps" 中。
 */
public class NotificationSettingActivity extends ListActivity {
	public static final String KEY_NOTIFICATION_APPS = "notification_apps";
	public static final String[] PACKAGES = { "com.android.mms", "com.android.phone",
			"com.google.android.gm", "com.fsck.k9" };
	private static final String GMAIL_READ_PERMISSION = "com.google.android.gm.permission.READ_CONTENT_PROVIDER";

	ArrayList items = new ArrayList();
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		Set<String> chosen = getChosenApps(this);
		PackageManager pm = getPackageManager();
		for (int i = 0; i < PACKAGES.length; i++) {
			NotificationAppInfo info = new NotificationAppInfo(this);
			info.setPackageName(PACKAGES[i]);
			// The order records the package's position in PACKAGES.
			info.setOrder(i);
			info.setChecked(chosen.contains(PACKAGES[i]));
			try {
				ApplicationInfo app = pm.getApplicationInfo(PACKAGES[i], 0);
				info.setInstalled(true);
				info.setTitle(String.valueOf(app.loadLabel(pm)));
				info.setIcon(app.loadIcon(pm));
			} catch (PackageManager.NameNotFoundException e) {
				// Missing packages stay in the list, titled by package name and without an icon,
				// but save never stores them even if they are checked.
				info.setInstalled(false);
				info.setTitle(PACKAGES[i]);
			}
			items.add(info);
		}
		setListAdapter(new NotificationSettingAdapter(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving in onPause covers both leaving the screen and finishing it.
		save();
	}

	final void save() {
		HashSet<String> chosen = new HashSet<String>();
		for (Object o : items) {
			NotificationAppInfo info = (NotificationAppInfo) o;
			if (info.installed && info.isChecked()) {
				chosen.add(info.getPackageName());
			}
		}
		// The whole set is replaced each time, so an uncheck removes the package; apply writes in
		// the background.
		getSharedPreferences("desk", Context.MODE_PRIVATE).edit()
				.putStringSet(KEY_NOTIFICATION_APPS, chosen).apply();
	}

	/**
	 * 选中显示未读数的程序包名
	 */
	public static Set<String> getChosenApps(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("desk", Context.MODE_PRIVATE);
		// A copy is returned because the set from getStringSet must not be modified; a key never
		// written yields an empty set, meaning nothing is chosen.
		return new HashSet<String>(prefs.getStringSet(KEY_NOTIFICATION_APPS, new HashSet<String>()));
	}

	/**
	 * 能读取 Gmail 的未读数
	 */
	static boolean hasGmailReadPermission(Context context) {
		// checkCallingOrSelfPermission also counts this app's own grant, so the check passes when
		// the app itself holds the permission.
		return context.checkCallingOrSelfPermission(GMAIL_READ_PERMISSION) == PackageManager.PERMISSION_GRANTED;
	}
}
