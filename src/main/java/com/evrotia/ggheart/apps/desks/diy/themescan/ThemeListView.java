/*
 * One theme category as a list filled by ThemeScanAdapter. firstInit must run before refreshViews
 * or clear, because both use the adapter it creates. Clicks reach the open methods here through
 * ThemeItemClickListener: local themes open ThemeDetailActivity, and others go to the store, the
 * theme's URL table, or the locker.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ListView;

import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;
import com.go.util.PackageUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 一个主题分类的列表：每行若干主题预览，点击本地主题进入详情，其它主题去商店或锁屏。
 */
public class ThemeListView extends ListView {
	final Context mContext;
	ArrayList themeList;
	ThemeScanAdapter themeAdapter;

	public ThemeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	final void firstInit() {
		themeAdapter = new ThemeScanAdapter(mContext);
		themeAdapter.setItemClickListener(new ThemeItemClickListener(this));
		setAdapter(themeAdapter);
		// A zero cache color hint stops the list painting a solid color behind rows while it
		// scrolls.
		setCacheColorHint(0);
	}

	final void setThemeData(ArrayList themes) {
		themeList = themes;
	}

	final void refreshViews() {
		// The column count is recomputed before the data is set, so new data is laid out with the
		// current column count.
		themeAdapter.refreshColumnCount();
		themeAdapter.setData(themeList);
	}

	final void refreshThemes(ArrayList themes) {
		setThemeData(themes);
		refreshViews();
	}

	final void clear() {
		themeAdapter.clearPages();
		themeList = null;
	}

	final void openLocalTheme(String packageName) {
		Intent intent = new Intent(mContext, ThemeDetailActivity.class);
		intent.putExtra("pkgname", packageName);
		mContext.startActivity(intent);
	}

	final void openStoreTheme(String packageName) {
		// If gotoMarket reports failure, the same package's store page opens in the browser.
		if (!PackageUtils.gotoMarket(mContext, "market://details?id=" + packageName)) {
			PackageUtils.gotoBrowser(mContext, "https://play.google.com/store/apps/details?id="
					+ packageName);
		}
	}

	/**
	 * 付费主题的包名带一个字母前缀（n、s、t），去掉后到商店购买
	 */
	final void openPaidStoreTheme(String packageName) {
		String pkg = packageName;
		// Only the first character goes: "sfoo.bar" becomes "foo.bar".
		if (pkg.startsWith("s") || pkg.startsWith("n") || pkg.startsWith("t")) {
			pkg = pkg.substring(1);
		}
		openStoreTheme(pkg);
	}

	/**
	 * 地址表：2 电子市场地址，1、4、5 网页或下载地址
	 */
	final void openThemeUrl(ThemeInfoBean bean) {
		Map urlMap = bean.getUrlMap();
		// Key 2 is tried as a market link first. If it is empty or fails, keys 1, 5, 4 and then 2
		// are tried in turn as a browser URL.
		String market = (String) urlMap.get(2);
		if (market != null && !"".equals(market) && PackageUtils.gotoMarket(mContext, market)) {
			return;
		}
		int[] keys = {1, 5, 4, 2};
		for (int key : keys) {
			String url = (String) urlMap.get(key);
			if (url != null && !"".equals(url)) {
				PackageUtils.gotoBrowser(mContext, url);
				return;
			}
		}
	}

	/**
	 * 锁屏主题：GO锁屏未安装时提示下载，否则通知锁屏换主题
	 */
	final void openCustomTheme(String packageName) {
		if (!PackageUtils.isPackageInstalled(mContext, "com.evrotia.goscreenlock")) {
			new AlertDialog.Builder(mContext).setTitle(R.string.hint)
					.setMessage(R.string.theme_download_tips)
					.setPositiveButton(R.string.ok, new GoLockerDownloadListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		} else {
			Intent intent = new Intent(ThemeDetailView.sendToGolockAction);
			intent.putExtra(ThemeDetailView.newThemeType, packageName);
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * 删除主题后从列表中去掉；删除的是当前主题时，第一个主题（默认主题）成为当前主题
	 */
	final void replaceCurrentTheme(String packageName, String currentThemeBeforeDelete) {
		if (themeList == null) {
			return;
		}
		for (int i = 0; i < themeList.size(); i++) {
			if (packageName.equals(((ThemeInfoBean) themeList.get(i)).getPackageName())) {
				themeList.remove(i);
				break;
			}
		}
		// The first remaining entry becomes current; an empty list marks nothing.
		if (packageName.equals(currentThemeBeforeDelete) && themeList.size() > 0) {
			((ThemeInfoBean) themeList.get(0)).setIsCurTheme(true);
		}
	}
}
