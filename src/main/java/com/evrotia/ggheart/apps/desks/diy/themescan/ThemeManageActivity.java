/*
 * Hosts ThemeManageView. Before building the view it works out the column count from the
 * orientation, then opens the featured tab for entrance 3 and the launcher tab otherwise.
 * ThemeChangeReceiver is registered for package and featured-theme broadcasts and unregistered in
 * onDestroy before the view is disposed.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 主题管理：列出已安装和可获取的主题，点击进入主题详情。
 * 启动参数 entrance 为 3 时先显示精选主题，其余先显示桌面主题。
 */
public class ThemeManageActivity extends Activity {
	/** 主题包安装或卸载后置位，回到本界面时刷新 */
	static boolean needsRefresh = false;
	/** 界面暂停期间锁屏主题有变化，回到本界面时刷新 */
	static boolean sendToGolockAction = false;

	ThemeManageView themeManageView;
	boolean isPaused = false;
	private ThemeChangeReceiver themeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// A square screen counts as portrait.
		ThemeLayoutHelper.isPortrait = dm.widthPixels <= dm.heightPixels;
		ThemeLayoutHelper.getInstance(this).computeColumns();
		themeManageView = new ThemeManageView(this);
		setContentView(themeManageView);
		int entrance = getIntent().getIntExtra("entrance", 2);
		// A missing extra defaults to 2, which opens tab 0; position -1 means no scroll.
		themeManageView.refresh(entrance == 3 ? 1 : 0, -1);

		themeReceiver = new ThemeChangeReceiver(this);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter matches
		// none of them.
		packageFilter.addDataScheme("package");
		registerReceiver(themeReceiver, packageFilter);
		IntentFilter featuredFilter = new IntentFilter("android.intent.action.FEATURED_THEME_CHANGED");
		// RECEIVER_EXPORTED exists only from API 33, so older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(themeReceiver, featuredFilter, RECEIVER_EXPORTED);
		} else {
			registerReceiver(themeReceiver, featuredFilter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
		// Both flags are cleared before the refresh, so one change causes one reload; -1, -1 keeps
		// the tab and scroll.
		if (needsRefresh || sendToGolockAction) {
			needsRefresh = false;
			sendToGolockAction = false;
			themeManageView.refresh(-1, -1);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPaused = true;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(themeReceiver);
		themeManageView.dispose();
		super.onDestroy();
	}

	/**
	 * 去主题商店（列表底部的商店栏）
	 */
	void setupMenu() {
		Intent intent = new Intent();
		intent.setClassName(this, "com.evrotia.ggheart.apps.gowidget.gostore.GoStore");
		intent.putExtra("appId", 2);
		startActivity(intent);
	}

}
