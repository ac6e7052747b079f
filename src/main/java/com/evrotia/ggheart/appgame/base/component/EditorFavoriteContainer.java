/*
 * Shows a paged list of app entries and swaps between that list and a LoadStateHelper tips panel,
 * depending on load results and whether the tab is active. onFinishInflate builds the list, its
 * footer and an ExtraPageLoader that reports back through loadCallback. updateAppInfo swaps in a
 * new result and creates the adapter once. Live results stay hidden behind a loading tip until
 * showCachedContent reveals them while active. The flags active, noData, pendingScroll and loading
 * are package-visible and shared with the listener, handler and runnable helpers, which each
 * receive this container. requestPage asks the loader for more until currentPage reaches
 * pageCount.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.appgame.base.bean.AppInfo2;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.appgame.base.utils.LoadStateHelper;
import com.evrotia.ggheart.appgame.gamecenter.util.StorageUtil;
import com.evrotia.ggheart.apps.config.ChannelConfig;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.util.FileUtils;
import com.evrotia.ggheart.launcher.GOLauncherApp;
import com.evrotia.ggheart.launcher.StoragePaths;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

public class EditorFavoriteContainer extends FrameLayout implements CategoryCallback {
	/**
	 * Set by updateItemCount; passed to the adapter when it is first created and to the loader as
	 * its entrance.
	 */
	int selectedIndex = -1; // 选中索引
	private int typeId = -1; // 分类id
	/**
	 * Both page counters come from the last accepted result; once currentPage >= pageCount (e.g.
	 * pageId 3 of pageCount 3), requestPage and showCachedContent post message 2002 instead of
	 * loading.
	 */
	int pageCount = -1; // 总页数
	int currentPage = -1; // 当前页
	/**
	 * While true, requestPage sends no request; updateAppInfo clears it for each new result.
	 */
	boolean loading = false; // 是否无需加载更多
	private boolean pendingScroll = false;
	boolean active = false; // 是否激活状态
	/**
	 * True after a load starts or external storage is missing. While set, activation and
	 * showLoading do not reveal the list; it is cleared when a live result arrives or
	 * showCachedContent finds data.
	 */
	private boolean noData = false;
	private LayoutInflater inflater = null;
	AppsManagementSearchFooterView footerView = null;
	ListView listView = null;
	ArrayList dataList = new ArrayList(); // 数据集合
	/**
	 * Replaced wholesale by setAppList and handed to the adapter as download tasks each time the
	 * tab becomes active.
	 */
	private ArrayList pendingData = new ArrayList(); // 下载更新数据
	private ExtraPageLoader dataLoader = null;
	AppListAdapter adapter = null;
	AbsListView.OnScrollListener scrollListener = new FavoriteScrollListener(this);
	private View.OnTouchListener touchListener = new FavoriteTouchListener(this);

	private LoadStateHelper tipsController;// 加载页帮助类

	public EditorFavoriteContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditorFavoriteContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		inflater = LayoutInflater.from(getContext());
		// loadCallback is a field initializer, so it is already set when the view finishes
		// inflating.
		dataLoader = new ExtraPageLoader(getContext(), loadCallback);

		ViewGroup view = (ViewGroup) findViewById(R.id.editor_favorite_tips_view);
		tipsController = new LoadStateHelper(view);
		tipsController.clear();

		listView = (ListView) findViewById(R.id.editor_favorite_listview);
		footerView = (AppsManagementSearchFooterView) inflater
				.inflate(R.layout.apps_management_search_loading_layout, null);
		// The footer is added here, before updateAppInfo ever calls setAdapter, which older
		// ListView versions require.
		listView.addFooterView(footerView);
		footerView.hideAll();
		listView.setOnItemClickListener(new EditorItemClickListener(this));
		listView.setOnScrollListener(scrollListener);
		listView.setOnTouchListener(touchListener);
		super.onFinishInflate();
	}

	@Override
	public void dispose() {
		if (dataList != null) {
			dataList.clear();
		}
		System.gc();
	}

	@Override
	public void onLoadStart() {
		// Hides the list behind a retry tip with no listener and sets noData, so nothing reveals
		// stale rows until new data arrives.
		listView.setVisibility(View.GONE);
		if (tipsController != null) {
			tipsController.showRetryError(null, false);
		}
		noData = true;
	}

	@Override
	public void onInstallStatus(String packageName, int pkgInstalledStatus) {
		
	}

	@Override
	public void onLoadEnd() {
		showCachedContent();
	}

	@Override
	public void updateAppInfo(AppListResult result, boolean isCache) {
		// Only results with viewType 21 are handled. Any other value is logged and dropped
		// without touching the view.
		if (result == null || result.viewType != 21) {
			Log.e("EditorFavoriteCOntainer",
					"updateContent  bean == null|| bean.dataType != ClassificationDataBean.EDITOR_RECOMM_TYPE");
			return;
		}
		// A cached result with no apps is ignored, leaving whatever is currently shown.
		if (isCache && result.apps == null) {
			return;
		}
		if (result.apps == null) {
			listView.setVisibility(View.GONE);
			tipsController.clear();
			// With the record file present and a network available, the network error with retry
			// and settings actions is shown; otherwise the plain retry error with retryListener is
			// shown.
			if (FileUtils.exists(StoragePaths.clsExRecordPath)
					&& NetworkUtils.isNetworkAvailable(getContext())) {
				tipsController.showNetworkError(retryListener, settingsListener);
			} else {
				tipsController.showRetryError(retryListener, true);
			}
		} else {
			if (dataLoader != null) {
				// Cancels any outstanding page request before the page counters and dataList are
				// overwritten.
				dataLoader.fetchData(NewExtraPageLoader.CANCEL_PAGE, null);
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
			// active is reset so that the next onStateChanged(true) passes its change check and shows
			// the new list.
			active = false;
			loading = false;
			// Only the first result creates the adapter; later results reach it through setItems
			// in showCachedContent and onStateChanged.
			if (adapter == null) {
				adapter = new AppListAdapter(getContext(), dataList, typeId, selectedIndex);
				listView.setAdapter(adapter);
			}
			// A live result hides the list behind a loading tip and arms pendingScroll. The list
			// reappears on the next showCachedContent call, reached via onLoadEnd, showLoading or
			// onStateChanged(true).
			if (!isCache) {
				noData = false;
				pendingScroll = true;
				listView.setVisibility(View.GONE);
				tipsController.clear();
				tipsController.showLoading();
			}
		}
	}

	private View.OnClickListener retryListener = new EditorActionClickListener(this);
	private View.OnClickListener settingsListener = new EditorSettingsClickListener(this);

	@Override
	public void updateItemCount(int index, int count) {
		selectedIndex = index;
		if (dataLoader != null) {
			dataLoader.setEntrance(index);
		}
	}

	@Override
	public void onStateChanged(boolean active) {
		// adapter exists only after updateAppInfo delivered apps; until then only the state is kept.
		if (this.active != active) {
			this.active = active;
			if (adapter == null) {
				return;
			}
			adapter.setSelectable(active);
			if (active) {
				adapter.setDownloadTasks(pendingData);
				// With noData set, activation only refreshes download tasks and leaves the tips
				// panel as it is.
				if (!noData) {
					showCachedContent();
				}
			} else {
				if (dataList != null && dataList.size() > 0) {
					adapter.setItems(dataList);
				}
			}
		}
	}

	@Override
	public int getSelectedTab() {
		return typeId;
	}

	@Override
	public void showEmptyView() {
		
	}

	final View.OnClickListener tipsClickListener = new EditorRefreshClickListener(this);

	Handler handler = new EditorMessageHandler(this);

	@Override
	public boolean handleMenuItem(MenuBuilder builder) {
		ChannelConfig channelCfg = GOLauncherApp.getChannelConfig3();
		boolean bIsNeedDownloadManager = true;
		// Without a channel config the download manager item is kept, giving three menu items;
		// otherwise the config decides between three and two.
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
		// Only the refresh item is handled here; every other id returns false.
		switch (id) {
			case R.string.appgame_menu_item_refresh :
				TabController.refresh();
				return true;
		}
		return false;
	}

	private LoadCallback loadCallback = new EditorDataCallback(this);

	@Override
	public void showLoading() {
		if (active && (!noData)) {
			showCachedContent();
		}
	}

	@Override
	public void hideLoading() {
		if (active) {
			// Uses adapter without a null check, so it expects updateAppInfo to have delivered
			// apps first; onDownloadProgress has the same precondition.
			adapter.setSelectable(false);
			adapter.setItems(dataList);
			System.gc();
		}
	}

	@Override
	public void onDownloadProgress(DownloadTask task) {
		if (task != null) {
			adapter.onDownloadUpdate(task);
		}
	}

	@Override
	public void setAppList(List appList) {
		// The cast requires an ArrayList; any other List type throws ClassCastException.
		pendingData = (ArrayList) appList;
	}

	final void requestPage() {
		if (currentPage >= pageCount) {
			handler.obtainMessage(2002).sendToTarget();
		} else if (!loading && dataLoader != null) {
			// The loader request carries the category id and the current page number; message 2001
			// is sent before the asynchronous request starts.
			Bundle bundle = new Bundle();
			bundle.putInt("typeId", typeId);
			bundle.putInt("currentPage", currentPage);
			handler.sendEmptyMessage(2001);
			dataLoader.requestDataAsync(
					ExtraPageLoader.LOAD_REQUEST,
					bundle);
		}
	}

	private void showCachedContent() {
		// Example: with noData false and storage unmounted, the error tip is shown and noData
		// becomes true. A later call then skips this branch and shows the list if dataList has
		// entries.
		if (!noData && !StorageUtil.isExternalStorageMounted()) {
			listView.setVisibility(View.GONE);
			tipsController.clear();
			tipsController.showRetryError(null, false);
			noData = true;
		} else if (dataList != null && dataList.size() > 0) {
			if (active) {
				tipsController.clear();
				adapter.setSelectable(true);
				adapter.setItems(dataList);
				listView.setVisibility(View.VISIBLE);
				if (currentPage >= pageCount) {
					handler.obtainMessage(2002).sendToTarget();
				}
				if (pendingScroll) {
					// Posted instead of run inline, so the scroll happens after the current
					// handler work once the list is visible; pendingScroll makes it happen once
					// per live result.
					handler.post(new EditorSelectTopRunnable(this));
					pendingScroll = false;
				}
			}
			// Cleared whenever data exists, even while inactive, so the next activation can reveal
			// the list.
			noData = false;

		}
	}
}
