/*
 * Frame holding a category list and a tips area that shows loading, retry or network-error states.
 * updateAppInfo copies categories from a result into a private list and marks it as not loaded.
 * The list reaches the adapter later, in refreshView, when onStateChanged reports the tab becoming
 * active and no tip is showing. emptyShown records that a tip covers the list and blocks that
 * refresh, while active and listLoaded make the adapter receive each new category list once. The
 * container also fills its menu and handles the refresh item through TabController.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.bean.AppSortItem;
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

/**
 * 功能简述: 分类配置的listview容器
 */
public class CategoriesContainer extends FrameLayout implements
		CategoryCallback {
	private ListView listView;

	private LoadStateHelper tipsController;

	/**
	 * 用于记录列表位置
	 */
	int selectedPosition = -1;

	/**
	 * 当前分类数据的标识
	 */
	private int categoryId = -1;

	/**
	 * 正在显示应用列表
	 */
	private boolean active = false;

	/**
	 * 当前显示出提示
	 */
	private boolean emptyShown = false;

	/**
	 * 分类数据是否已放入列表
	 */
	private boolean listLoaded = false;

	/**
	 * 重试点击事件监听器
	 */
	private View.OnClickListener retryListener = new RetryClickListener(this);

	/**
	 * 刷新点击事件监听器
	 */
	private View.OnClickListener refreshListener = new RefreshClickListener(
			this);

	@SuppressWarnings("rawtypes")
	AppListAdapter2 adapter;

	/**
	 * <br>功能简述:构造函数
	 * @param context
	 * @param attrs
	 */
	public CategoriesContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * <br>功能简述:构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CategoriesContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onFinishInflate() {
		ViewGroup tipsView = (ViewGroup) findViewById(R.id.categories_tips_view);
		// LoadStateHelper wraps the tips view, and every later error, loading and clear call goes
		// through it.
		tipsController = new LoadStateHelper(tipsView);
		listView = (ListView) findViewById(R.id.categories_listview);

		// The adapter starts empty and only receives the categories in refreshView.
		adapter = new AppListAdapter2(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryClickListener(this));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void dispose() {
		// Only the stored categories are cleared; the adapter keeps whatever items it was given.
		if (categories != null) {
			categories.clear();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoadStart() {
		listView.setVisibility(View.GONE);
		if (tipsController != null) {
			// Starting a load hides the list, calls showRetryError with no listener and clears
			// emptyShown, so a later activation can refresh.
			tipsController.showRetryError(null, false);
		}
		emptyShown = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onLoadEnd() {
		tipsController.clear();
		listView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
		// Finishing a load clears the tips, shows the list, redraws it and scrolls back to the
		// top.
		listView.setSelection(0);
	}

	/**
	 * 
	 * <br>功能简述:更新列表，要保证有数据
	 */
	private void refreshView() {
		// 没有SD卡或无网络，锁住界面
		if (!StorageUtil.isExternalStorageMounted()) {
			// Without mounted external storage the list is hidden and emptyShown is set, which
			// stops onStateChanged from refreshing until a load start clears it.
			listView.setVisibility(View.GONE);
			tipsController.clear();
			tipsController.showRetryError(null, false);
			emptyShown = true;
		} else {
			if (active) {
				tipsController.clear();
				// listLoaded limits setItems to once per category list; updateAppInfo resets it
				// when new data arrives.
				if (!listLoaded) {
					adapter.setItems(categories);
					listView.setVisibility(View.VISIBLE);
					listView.setSelection(0);
					listLoaded = true;
				}
				listView.setVisibility(View.VISIBLE);
			}
			emptyShown = false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStateChanged(boolean active) {
		// Repeated calls with the same value do nothing, so a refresh happens only on a switch
		// from inactive to active.
		if (active != this.active) {
			this.active = active;
			// 当未显示提示而情况发生改变时才更新界面
			if (active && !emptyShown) {
				refreshView();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showEmptyView() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showLoading() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hideLoading() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDownloadProgress(DownloadTask task) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onInstallStatus(String packageName, int status) {
	}

	/**
	 * 所有分类
	 */
	private List categories = new ArrayList();

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void updateAppInfo(AppListResult bean, boolean fromCache) {
		// Only results whose viewType is 12 are handled; anything else is logged and dropped.
		if (bean == null || bean.viewType != 12) {
			Log.e("CategoriesContainer", "updateContent  bean == null|| bean.dataType != ClassificationDataBean.CATEGORIES_TYPE");
			return;
		}
		// A cached result without banners is ignored, a fresh result without banners shows an
		// error, and any result with banners replaces the list.
		if (!fromCache || bean.banners != null) {
			if (bean.banners == null) {
				listView.setVisibility(View.GONE);
				tipsController.clear();
				// A missing record file or no network gives the retry-only error; otherwise the
				// network error offers both retry and refresh.
				if (!FileUtils.exists(StoragePaths.clsExRecordPath)
						|| !NetworkUtils.isNetworkAvailable(getContext())) {
					// 没有SD卡或无网络，锁住界面
					tipsController.showRetryError(retryListener, true);
				} else {
					tipsController.showNetworkError(retryListener,
							refreshListener);
				}
				emptyShown = true;
			} else {
				// The bean's groupId becomes the value getSelectedTab returns. It stays -1 until
				// the first valid result.
				categoryId = bean.groupId;
				categories.clear();

				if (bean.banners != null) {
					for (AppSortItem item : (List<AppSortItem>) bean.banners) {
						categories.add(item);
					}
				}
				// Resetting active and listLoaded lets the next onStateChanged(true) pass its
				// change check and push the new list to the adapter.
				active = false;
				listLoaded = false;
				// Only fresh data shows the loading tip; cached data leaves the current screen as
				// it is.
				if (!fromCache) {
					emptyShown = false;
					listView.setVisibility(View.GONE);
					tipsController.clear();
					tipsController.showLoading();
				}
			}
		}
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateItemCount(int position, int viewHeight) {
		// Only the position is stored; viewHeight is not used.
		selectedPosition = position;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSelectedTab() {
		return categoryId;
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setAppList(List list) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean handleMenuItem(MenuBuilder menu) {
		ChannelConfig channelConfig = GOLauncherApp.getChannelConfig3();
		// The download manager item is kept when there is no channel config or the config asks for
		// it, giving three menu items instead of two.
		boolean needDownloadManager = channelConfig != null ? channelConfig
				.isNeedDownloadManager() : true;
		int menus[] = null;
		if (needDownloadManager) {
			menus = new int[] { R.string.appgame_menu_item_setting,
					R.string.appgame_menu_item_downloadmanager,
					R.string.appgame_menu_item_refresh };

		} else {
			menus = new int[] { R.string.appgame_menu_item_setting,
					R.string.appgame_menu_item_refresh };
		}
		menu.addItems(menus);

		menu.setCallback(this);
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean isTabSupported(int menuItem) {
		boolean supported = false;
		switch (menuItem) {
		// Checking the refresh item also triggers TabController.refresh; every other item returns
		// false and has no effect.
		case R.string.appgame_menu_item_refresh:
			TabController.refresh();
			supported = true;
			break;
		default:
			break;
		}
		return supported;
	}
}
