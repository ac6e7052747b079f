/*
 * Shows each loaded AppInfo2 as an icon and title, and turns a click on one into a request to add
 * a 1x1 shortcut to the desktop. The constructor shows the progress bar, starts AppsLoadThread and
 * marks the tab ready. loadThemes fills themeItems with the apps that have an intent with a
 * component, and hideLoading hides the bar. getView puts the AppInfo2 in the view tag, and
 * convertTag swaps that tag for a ShortCutInfo before the launcher message goes out.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.components.GoProgressBar;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

import com.go.util.DatabaseHelper2;

/**
 * Lists the installed apps. They load on a background thread started by the constructor
 * while a progress bar shows.
 */
public class ThemeTab extends BaseEditTab {

	Handler handler;
	private ArrayList themeItems;
	private long lastClickTime;
	private GoProgressBar progressBar;
	/**
	 * Minimum gap in milliseconds between two clicks that are acted on.
	 */
	private static long CLICK_INTERVAL = 300;

	/**
	 * @param name
	 * @param index
	 */
	public ThemeTab(Context context, String name, int index) {
		super(context, name, index);
		themeItems = new ArrayList();
		handler = new AppsHandler(this);
		init();
		// Starting the clock at construction means clicks within 300 ms of creating the tab are
		// also ignored.
		lastClickTime = System.currentTimeMillis();
		ready = true;
	}

	@Override
	public boolean onLongClick(View v) {
		super.onLongClick(v);

		return false;
	}

	@Override
	public void onHide() {
	}

	/* (non Javadoc)
	* @see com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.BaseEditTab#getCount()
	*/
	@Override
	public int getCount() {
		// After release nulls the list, this reports 0 items.
		return themeItems != null ? themeItems.size() : 0;
	}

	/* (non Javadoc)
	* @see com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs.BaseEditTab#getView(int)
	*/
	@Override
	public View getView(int position) {
		// position must be below getCount; a new view is inflated on each call.
		AppInfo2 info = (AppInfo2) themeItems.get(position);
		View view = inflater.inflate(R.layout.screen_edit_item_theme, null);
		((ImageView) view.findViewById(R.id.thumb)).setImageDrawable(info.mIcon);
		((TextView) view.findViewById(R.id.title)).setText(info.mTitle);
		// The AppInfo2 tag is what convertTag reads when this view is clicked.
		view.setTag(info);
		return view;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		long systemTime = System.currentTimeMillis();
		// An ignored click does not move lastClickTime: with clicks at 1000, 1200 and 1350 ms,
		// only the first and third pass.
		if (systemTime - lastClickTime < CLICK_INTERVAL) {
			return;
		}
		lastClickTime = systemTime;
		if (isCurrentFrameActive()) {
			return;
		}
		// 添加图标到工作区上
		if (convertTag(v)) {
			ShortCutInfo info = new ShortCutInfo();
			// The spans come from a freshly built ShortCutInfo, and the add message is sent only
			// if sendIntPairRequest accepts them.
			int spanx = info.mSpanX;
			int spany = info.mSpanY;
			if (sendIntPairRequest(spanx, spany)) {
				// 通知桌面层添加图标
				GoLauncher.sendMessage(this, 1000, 1089, 6, v, null);
			}
		}
	}

	/**
	 * 将和应用图标绑定的tag转换为桌面图标上绑定的tag
	 * 
	 * @param v
	 * 		待转换的图标
	 * @return 是否转换成功
	 * 
	 */
	private boolean convertTag(View v) {
		ShortCutInfo info = null;
		// A null view or tag, or a tag of any other type, returns false and leaves the view
		// unchanged.
		if (v == null || v.getTag() == null) {
			return false;
		}
		boolean bResult = false;
		if (v.getTag() instanceof AppInfo2) {
			info = new ShortCutInfo();
			AppInfo2 appInfo = (AppInfo2) v.getTag();
			if (appInfo == null) {
				return bResult;
			}
			info.mIcon = appInfo.mIcon;
			info.mIntent = appInfo.mIntent;
			info.mItemType = 1;
			info.mSpanX = 1;
			info.mSpanY = 1;
			info.mTitle = appInfo.mTitle;
			info.mInScreenId = -1;
			// The view's tag is replaced, so a later click on it takes the ShortCutInfo branch.
			v.setTag(info);
			bResult = true;
		} else if (v.getTag() instanceof ShortCutInfo) {
			info = new ShortCutInfo();
			ShortCutInfo appInfo = (ShortCutInfo) v.getTag();
			if (appInfo == null) {
				return bResult;
			}
			info.mIcon = appInfo.mIcon;
			info.mIntent = appInfo.mIntent;
			info.mItemType = 1;
			info.mSpanX = 1;
			info.mSpanY = 1;
			info.mTitle = appInfo.mTitle;
			info.mInScreenId = -1;
			v.setTag(info);
			bResult = true;
		}
		return bResult;
	}

	@Override
	public void release() {
		setEditBox(null);
		setCallback(null);
		if (handler != null) {
			// Drops any pending messages with what 1000 before the list is cleared.
			handler.removeMessages(1000);
		}
		if (themeItems != null) {
			themeItems.clear();
			themeItems = null;
		}
		if (progressBar != null) {
			progressBar = null;
		}
		super.release();
	}

	/**
	 * 加载主题数据
	 */
	final void loadThemes() {
		// Any exception is swallowed, which leaves themeItems as it was.
		try {
			if (themeItems == null) {
				themeItems = new ArrayList();
			}
			// Loading into a local list means themeItems is replaced only once the whole pass is
			// done.
			ArrayList loaded = new ArrayList();
			ArrayList list = GOLauncherApp.getDataManager().getAppInfos();
			// An empty app list still replaces themeItems with an empty list.
			if (list.size() > 0) {
				try {
					// If the sort throws IllegalArgumentException, the unsorted list is still
					// filtered.
					DatabaseHelper2.sort(list, "getTitle", null, null, null);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < list.size(); i++) {
					AppInfo2 info = (AppInfo2) list.get(i);
					// Apps without an intent or without a component are left out.
					if (info.mIntent != null && info.mIntent.getComponent() != null) {
						loaded.add(info);
					}
				}
			}
			themeItems = loaded;
		} catch (Exception e) {
		}
	}

	/**
	 * 显示加载进度并启动加载线程
	 */
	private void init() {
		showLoading();
		// The progress bar is shown before the thread starts.
		new AppsLoadThread(this, "screen_init_themetab").start();
	}

	/**
	 * 显示加载进度条
	 */
	private void showLoading() {
		ScreenEditFrame frame = (ScreenEditFrame) GoLauncher.getFrame(24000);
		if (frame != null) {
			// progressBar stays null if the frame or view is not found, and hideLoading then does
			// nothing.
			progressBar = (GoProgressBar) frame.getTabView().findViewById(R.id.edit_tab_progress);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏加载进度条
	 */
	final void hideLoading() {
		if (progressBar != null) {
			// INVISIBLE keeps the bar's layout space.
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
