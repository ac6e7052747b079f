/*
 * Hosts a single AppsManagementSearchView as a tab, restyled for use inside the tab area, and
 * keeps it attached only while the tab is visible. onStateChanged moves the view in and out and
 * opens or closes the soft keyboard. Loading, install-result and download-progress events are
 * forwarded to the view, and updateItemCount passes the search type and mode on. The back key
 * first clears shown results, then closes the keyboard, before it is left unhandled.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrotia.ggheart.appgame.appcenter.util.AppCenterHeader;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 * 搜索标签集成类
 */
public class SearchContainer extends FrameLayout implements CategoryCallback {
	private LayoutInflater inflater = null;
	private AppsManagementSearchView searchView = null;
	/**
	 * Shared by every attach, so the search view always fills the container.
	 */
	private FrameLayout.LayoutParams layoutParams = null;
	private int entrance = -1;
	/**
	 * Second argument of updateItemCount, passed to the search view as its mode.
	 */
	private int pageCount = -1;
	private int typeId = -1;

	public SearchContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		this.inflater = LayoutInflater.from(getContext());
		this.searchView = (AppsManagementSearchView) this.inflater.inflate(
				R.layout.apps_management_search, null);

		this.searchView.setFocusableInTouchMode(true);

		this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// removeView does nothing if the view is not a child, and it means the following addView
		// never meets a view that already has a parent, which would throw IllegalStateException.
		removeView(this.searchView);
		addView(this.searchView, this.layoutParams);

		styleSearchView();
	}

	/**
	 * 修改了搜索控件的风格：如背景风格
	 */
	private void styleSearchView() {
		// A missing view or a layout-params type mismatch throws inside this block; the exception
		// is printed and the remaining steps are skipped, leaving the default look for them.
		try {
			// 1. 去掉倒退键
			View backBtn = this.searchView.findViewById(R.id.apps_management_search_back_btn);
			backBtn.setVisibility(View.GONE);
			// 2. 改变区域背景
			View searchArea = this.searchView.findViewById(R.id.apps_management_search_area);
			searchArea.setBackgroundResource(R.drawable.ui2_search_bg);

			// 3.改变输入框的背景以及边距
			View searchEditText = this.searchView.findViewById(R.id.apps_management_search_edt);
			searchEditText.setBackgroundResource(R.drawable.ui2_search_edittext_bg);

			// 多了个清除数据的按钮，也要增加rightpadding。
			int rightPadding = AppCenterHeader.dipToPx(getContext(), 21.0f + 12.0f);
			searchEditText.setPadding(0, 0, rightPadding, 0);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchEditText.getLayoutParams();
			layoutParams.leftMargin = AppCenterHeader.dipToPx(getContext(), 12.0f);

			// 4.搜索按钮的布局属性修改
			View searchResultBtn = this.searchView
					.findViewById(R.id.apps_management_search_result_btn);
			RelativeLayout.LayoutParams btnLayoutParams = (RelativeLayout.LayoutParams) searchResultBtn.getLayoutParams();
			btnLayoutParams.rightMargin = AppCenterHeader.dipToPx(getContext(), 10.0f);
			btnLayoutParams.width = AppCenterHeader.dipToPx(getContext(), 36.0f);
			btnLayoutParams.height = AppCenterHeader.dipToPx(getContext(), 32.0f);

			searchResultBtn.setBackgroundResource(R.drawable.apps_management_toptab_search_result_selector);

			View listview = this.searchView.findViewById(R.id.apps_management_search_result_list);
			// The result list starts hidden; dispatchKeyEvent hides it again after a reset.
			listview.setVisibility(View.GONE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void dispose() {
		// 什么也不做
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadEnd() {
		// 什么也不做
	}

	@Override
	public void onStateChanged(boolean value) {
		// Becoming visible re-attaches the view with the remove-then-add pair, gives it focus and
		// opens the keyboard. Becoming hidden closes the keyboard first, while the view is still
		// attached, then detaches it.
		if (value) {
			if (null != this.searchView) {
				removeView(this.searchView);
				addView(this.searchView, this.layoutParams);

				this.searchView.setVisibility(View.VISIBLE);
				this.searchView.setClickable(true);
				this.searchView.requestFocus();
				this.searchView.toggleKeyboard(true);
			}
		} else {
			if (null != this.searchView) {
				this.searchView.toggleKeyboard(false);

				this.searchView.setVisibility(View.GONE);
				this.removeView(this.searchView);
			}
		}
	}

	@Override
	public boolean handleMenuItem(MenuBuilder menu) {
		ChannelConfig config = GOLauncherApp.getChannelConfig3();
		boolean needDownload = true;
		if (config != null) {
			needDownload = config.isNeedDownloadManager();
		}
		int[] nameIds;
		if (needDownload) {
			nameIds = new int[] {
					R.string.appgame_menu_item_setting,
					R.string.appgame_menu_item_downloadmanager, R.string.appgame_menu_item_refresh };
		} else {
			nameIds = new int[] {
					R.string.appgame_menu_item_setting, R.string.appgame_menu_item_refresh };
		}
		menu.addItems(nameIds);
		menu.setCallback(this);

		return true;
	}

	@Override
	public boolean isTabSupported(int menuId) {
		boolean ret = false;
		switch (menuId) {
			case R.string.appgame_menu_item_refresh : {
				TabController.refresh();
				ret = true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void showLoading() {
		// Here showLoading refreshes the search results rather than showing a loading state.
		if (null != this.searchView) {
			this.searchView.refreshList();
		}
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void onInstallStatus(String packageName, int resultCode) {
		if (null != this.searchView) {
			this.searchView.onLoadResult(packageName, resultCode);
		}
	}

	@Override
	public void updateAppInfo(AppListResult bean, boolean loadMore) {
		// Only groupId is used. A null bean leaves typeId unchanged.
		if (bean != null) {
			this.typeId = bean.groupId;
		}
	}

	@Override
	public void updateItemCount(int entrance, int pageCount) {
		this.entrance = entrance;
		this.pageCount = pageCount;

		if (null != this.searchView) {
			this.searchView.setSearchType(this.entrance);
			this.searchView.setMode(this.pageCount);
		}
	}

	@Override
	public int getSelectedTab() {
		// Always tab 0, whatever typeId holds.
		return 0;
	}

	@Override
	public void showEmptyView() {
	}

	@Override
	public void onDownloadProgress(DownloadTask task) {
		if (null != this.searchView) {
			this.searchView.updateDownloadState(task);
		}
	}

	@Override
	public void setAppList(List list) {
	}

	/**
	 * Only a back-key press (ACTION_DOWN) is intercepted: shown results are reset and the list
	 * hidden, otherwise an open keyboard is closed. When neither applies, the press is reported
	 * unhandled and is not passed to the children. Every other event, including the back release,
	 * goes to the default dispatch. It assumes onFinishInflate has created the search view.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (!this.searchView.isResultEmpty()) {
				this.searchView.reset();
				View listview = this.searchView.findViewById(R.id.apps_management_search_result_list);
				listview.setVisibility(View.INVISIBLE);

				handled = true;
			} else if (this.searchView.isKeyboardShown()) {
				this.searchView.toggleKeyboard(false);
				handled = true;
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

}
