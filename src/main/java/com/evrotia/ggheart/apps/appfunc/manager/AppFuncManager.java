/*
 * Keeps the set of hidden apps, keyed by flattened component name, loaded from private preferences
 * at construction and rewritten whole by each setHiddenApps call; it also hands out copies of the
 * provider's installed-app list. isHidden and setHiddenApps both lock the instance, so a lookup
 * never sees the set halfway through a rebuild.
 */
package com.evrotia.ggheart.apps.appfunc.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.info.AppInfo2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 功能表的程序列表与隐藏程序。隐藏的程序按组件名保存在 SharedPreferences "appfunc_hidden" 中。
 */
public class AppFuncManager {
	private static final String PREFS = "appfunc_hidden";
	private static final String KEY_HIDDEN = "hidden_components";

	private final Context context;
	private final AppInfoProvider provider;
	private final Set<String> hidden = new HashSet<String>();

	public AppFuncManager(Activity activity, AppInfoProvider provider) {
		this.context = activity;
		this.provider = provider;
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The stored set is copied into hidden rather than kept, because a string set returned by
		// SharedPreferences must not be modified.
		hidden.addAll(prefs.getStringSet(KEY_HIDDEN, new HashSet<String>()));
	}

	private static String keyOf(Intent intent) {
		ComponentName cn = intent == null ? null : intent.getComponent();
		// An intent with no explicit component gives null, so such an app can never be hidden.
		return cn == null ? null : cn.flattenToString();
	}

	/**
	 * 所有已安装的程序（含隐藏的）
	 */
	public ArrayList<AppInfo2> getAppList() {
		ArrayList<AppInfo2> apps = provider == null ? null : provider.getAppInfos();
		return apps == null ? new ArrayList<AppInfo2>() : new ArrayList<AppInfo2>(apps);
	}

	public synchronized boolean isHidden(Intent intent) {
		String key = keyOf(intent);
		return key != null && hidden.contains(key);
	}

	/**
	 * 按给出的程序与勾选状态设定隐藏程序并保存
	 */
	public synchronized void setHiddenApps(ArrayList<AppInfo2> apps, ArrayList<Boolean> states) {
		hidden.clear();
		// Pairs are read only up to the shorter list, so extra apps or extra states are ignored.
		for (int i = 0; i < apps.size() && i < states.size(); i++) {
			String key = keyOf(apps.get(i).mIntent);
			if (key != null && Boolean.TRUE.equals(states.get(i))) {
				hidden.add(key);
			}
		}
		// A fresh copy is saved so later edits to hidden stay apart from it; apply writes in the
		// background.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putStringSet(KEY_HIDDEN, new HashSet<String>(hidden)).apply();
	}
}
