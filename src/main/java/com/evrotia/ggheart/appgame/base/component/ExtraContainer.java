/*
 * Shows a paged list of special-subject entries in a SpecialSubjectListView and switches between
 * that list and a LoadStateHelper tips panel. updateAppInfo accepts only viewType 13 results. It
 * cancels any running page thread, replaces dataList and the page counters, and hides live results
 * behind a loading tip until refreshView shows them while active. loadNextPage starts a fresh
 * ExtraPageLoadThread per request unless loading is set or the last page is reached.
 * Package-visible fields (active, loading, page counters, dataList, listView, handler) are shared
 * with the listener, handler, runnable and thread helpers, which each receive this container.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.appgame.base.utils.LoadStateHelper;
import com.evrotia.ggheart.appgame.gamecenter.util.StorageUtil;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class ExtraContainer extends FrameLayout implements CategoryCallback {
	int selectedIndex = -1; // 选中索引
	int typeId = -1; // 分类id
	int pageCount = -1; // 总页数
	int currentPage = -1; // 当前页
	/**
	 * While true, loadNextPage starts no thread; updateAppInfo clears it on each accepted result.
	 */
	boolean loading = false; // 是否无需加载更多
	private LoadStateHelper tipsController;// 加载页帮助类
	private boolean pendingScroll = false;
	/**
	 * Kept so updateAppInfo can cancel the current page load before replacing the data.
	 */
	private ExtraPageLoadThread loadThread = null;
	boolean active = false; // 是否激活状态
	/**
	 * Same gate as in the other tab containers: set on load start or missing storage, cleared by a
	 * live result or when refreshView finds data.
	 */
	private boolean noData = false;
	
	SpecialSubjectListView listView;
	List dataList = new ArrayList(); // 数据集合
	
	final View.OnClickListener retryListener = new ExtraMoreClickListener(this);
	/**
	 * Passed as the action for both error tips in updateAppInfo, with refreshListener as the
	 * second network-error action.
	 */
	private View.OnClickListener settingsListener = new ExtraActionClickListener(this);
	private View.OnClickListener refreshListener = new ExtraSettingsClickListener(this);
	AbsListView.OnScrollListener scrollListener = new ExtraScrollListener(this);
	private View.OnTouchListener touchListener = new ExtraTouchListener(this);

	
	public ExtraContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ExtraContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewGroup view = (ViewGroup) findViewById(R.id.topfree_tips_view);
		tipsController = new LoadStateHelper(view);
		tipsController.clear();
		listView = (SpecialSubjectListView) findViewById(R.id.topfree_listview);
		listView.setOnItemActionListener(new ExtraItemActionListener(this));
		listView.setOnScrollListener(scrollListener);
		listView.setOnTouchListener(touchListener);
	}
	
	private void refreshView() {
		// An unmounted storage shows the error tip once and sets noData; the next call skips this
		// check and, if dataList has entries, displays them.
		if (!noData && !StorageUtil.isExternalStorageMounted()) {
			listView.setVisibility(View.GONE);
			tipsController.clear();
			tipsController.showRetryError(null, false);
			noData = true;
		} else if (dataList != null && dataList.size() > 0) {
			if (active) {
				tipsController.clear();
				// Visible rows are set with true, while deactivation and hideLoading pass false.
				listView.setItems(dataList, true);
				listView.setVisibility(View.VISIBLE);
				// On the last page (currentPage >= pageCount), message 2002 is posted each time
				// the list is shown.
				if (currentPage >= pageCount) {
					handler.obtainMessage(2002).sendToTarget();
				}
				if (pendingScroll) {
					// The runnable is posted so it runs after this refresh; pendingScroll limits
					// it to once per live result.
					handler.post(new ExtraSelectTopRunnable(this));
					pendingScroll = false;
				}
			}
			noData = false;

		}
	}
	
	final void loadNextPage() {
		if (currentPage >= pageCount) {
			handler.obtainMessage(2002).sendToTarget();
		} else if (!loading) {
			// A new thread is created for every request, and its reference replaces the previous
			// one.
			loadThread = new ExtraPageLoadThread(this);
			loadThread.start();
		}
	}
	
	@Override
	public void onStateChanged(boolean active) {
		if (this.active != active) {
			this.active = active;
			if (active) {
				if (!noData) {
					refreshView();
				}
			} else {
				// On deactivation the items are pushed again with false, only when there is
				// something to show.
				if (dataList != null && dataList.size() > 0) {
					listView.setItems(dataList, false);
				}
			}
		}
	}

	@Override
	public void dispose() {
		// The list view's items are dropped before dataList is emptied.
		listView.setItems(null, false);
		if (dataList != null) {
			dataList.clear();
		}
		System.gc();
	}

	@Override
	public void onLoadStart() {
		listView.setVisibility(View.GONE);
		if (tipsController != null) {
			tipsController.showRetryError(null, false);
		}
		noData = true;
	}

	@Override
	public void onDownloadProgress(DownloadTask task) {

	}

	@Override
	public void onInstallStatus(String packageName, int pkgInstalledStatus) {

	}

	@Override
	public void onLoadEnd() {
		refreshView();
	}

	@Override
	public void showLoading() {
		if (active && (!noData)) {
			refreshView();
		}
	}

	@Override
	public void hideLoading() {
		if (active) {
			listView.setItems(dataList, false);
			System.gc();
		}
	}

	@Override
	public void setAppList(List appList) {
		
	}

	@Override
	public void updateAppInfo(AppListResult result, boolean isCache) {
		// Only results with viewType 13 are handled. Any other value is logged and dropped.
		if (result == null || result.viewType != 13) {
			Log.e("ExtraContainer", "updateContent  bean == null|| bean.dataType != ClassificationDataBean.SPECIALSUBJECT_TYPE");
			return;
		}
		if (isCache && result.apps == null) {
			return;
		}
		if (result.apps == null) {
			listView.setVisibility(View.GONE);
			tipsController.clear();
			// Same choice as in the other containers: network error when the record file exists
			// and a network is available, plain retry error otherwise.
			if (FileUtils.exists(StoragePaths.clsExRecordPath)
					&& NetworkUtils.isNetworkAvailable(getContext())) {
				tipsController.showNetworkError(settingsListener, refreshListener);
			} else {
				tipsController.showRetryError(settingsListener, true);
			}
		} else {
			if (loadThread != null) {
				loadThread.cancel();
			}
			typeId = result.groupId;
			pageCount = result.pageCount;
			currentPage = result.pageId;
			dataList.clear();
			if (result.apps != null) {
				for (AppInfo2 appInfo : (List<AppInfo2>) result.apps) {
					dataList.add(appInfo);
				}
			}
			// Forcing active false lets the next onStateChanged(true) refresh. Clearing pendingScroll
			// means a cached result never scrolls to the top.
			active = false;
			loading = false;
			pendingScroll = false;
			// Runs for both cached and live results, before the live-only branch hides the list.
			listView.showLoading();
			if (!isCache) {
				noData = false;
				pendingScroll = true;
				listView.setVisibility(View.GONE);
				tipsController.clear();
				tipsController.showLoading();
			}
		}
	}

	@Override
	public void updateItemCount(int index, int count) {
		// Only stores the index; count is not used here.
		selectedIndex = index;
	}

	@Override
	public int getSelectedTab() {
		return typeId;
	}

	@Override
	public void showEmptyView() {
		
	}

	Handler handler = new ExtraMessageHandler(this);
	
	@Override
	public boolean handleMenuItem(MenuBuilder builder) {
		// A missing channel config keeps the download manager item, giving three items; otherwise
		// the config picks three or two.
		ChannelConfig channelCfg = GOLauncherApp.getChannelConfig3();
		boolean bIsNeedDownloadManager = true;
		if (null != channelCfg) {
			bIsNeedDownloadManager = channelCfg.isNeedDownloadManager();
		}
		int[] menuitems;
		if (bIsNeedDownloadManager) {
			menuitems = new int[3];
			menuitems[0] = R.string.appgame_menu_item_setting;
			menuitems[1] = R.string.appgame_menu_item_downloadmanager;
			menuitems[2] = R.string.appgame_menu_item_refresh;
		} else {
			menuitems = new int[2];
			menuitems[0] = R.string.appgame_menu_item_setting;
			menuitems[1] = R.string.appgame_menu_item_refresh;
		}
		builder.addItems(menuitems);
		builder.setCallback(this);
		return true;
	}
	
	@Override
	public boolean isTabSupported(int id) {
		// Only the refresh item triggers TabController.refresh and returns true; any other id
		// returns false.
		switch (id) {
			case R.string.appgame_menu_item_refresh : {
				TabController.refresh();

				return true;
			}
			default :
				break;
		}
		return false;
	}


}
