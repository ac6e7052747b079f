package com.evrotia.ggheart.appgame.base.component;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.ggheart.appgame.base.bean.AppCategoryInfo;
import com.evrotia.ggheart.appgame.base.bean.AppListResult;
import com.evrotia.ggheart.appgame.base.imagecache.TabController;
import com.evrotia.ggheart.appgame.base.menu.MenuBuilder;
import com.evrotia.ggheart.apps.download.DownloadTask;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame of the app and game centers: a title bar, the tab bar (GridTitleBar) and a stack of pages
 * (TabPageView): the first shows the selected tab, each later one a group opened over it.
 * TabController loads the data and hands it here; results from its threads are posted to this
 * view's thread.
 */
public abstract class TabManageView extends LinearLayout {
	protected Context context;
	protected int entrance;
	protected int type;
	protected Handler handler;

	protected LinearLayout titleBar;
	protected TextView titleView;
	protected ImageView downloadReady;
	protected ImageView moreButton;
	protected ImageView searchButton;
	protected ImageView deleteButton;
	public GridTitleBar tabBar;
	public TabTipsView loadingView;
	private final FrameLayout pageFrame;
	private final ContainerBuilder builder;

	/** The pages, bottom first; listView is the one on top. */
	public List tabViews = new ArrayList();
	public TabPageView listView;
	/** The containers of the top page, the shown one and its category. */
	public List pages = new ArrayList();
	public int currentIndex = -1;
	public AppCategoryInfo tabInfo;
	public boolean isLoading = false;
	/** What the download button opens: the download list. */
	public Intent manageAction;

	public TabManageView(Context context, int entrance, int type) {
		super(context);
		this.context = context;
		this.entrance = entrance;
		this.type = type;
		setOrientation(VERTICAL);
		builder = new ContainerBuilder(context);

		titleBar = (LinearLayout) View.inflate(context, R.layout.apps_management_toptitle_layout, null);
		titleView = (TextView) titleBar.findViewById(R.id.apps_management_title_text);
		searchButton = (ImageView) titleBar.findViewById(R.id.apps_management_title_sort_button);
		deleteButton = (ImageView) titleBar.findViewById(R.id.apps_management_title_delall_button);
		titleBar.findViewById(R.id.apps_management_title_back_iamge).setVisibility(View.GONE);
		moreButton = new ImageView(context);
		moreButton.setImageResource(R.drawable.appsmanagement_refresh_icon);
		titleBar.addView(moreButton);
		downloadReady = new ImageView(context);
		downloadReady.setImageResource(R.drawable.notification_download_icon);
		manageAction = new Intent(context, AppsDownloadActivity.class);
		downloadReady.setOnClickListener(new ManageTabClickListener(this));
		titleBar.addView(downloadReady);
		addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		tabBar = new GridTitleBar(context, type);
		tabBar.showPlaceholders();
		addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		FrameLayout body = new FrameLayout(context);
		pageFrame = new FrameLayout(context);
		body.addView(pageFrame);
		loadingView = new TabTipsView(context);
		body.addView(loadingView);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		pushPage();
	}

	private TabPageView pushPage() {
		TabPageView page = new TabPageView(context);
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
		pageFrame.addView(page);
		tabViews.add(page);
		showPage(page);
		return page;
	}

	private void showPage(TabPageView page) {
		listView = page;
		listView.setVisibility(View.VISIBLE);
		tabInfo = page.category;
		pages = page.pages;
		currentIndex = page.currentIndex;
	}

	/** The center's id (71201 apps, 71202 games), sent with every group request. */
	public int getCurrentTabId() {
		return type;
	}

	public void showLoading() {
		post(new Runnable() {
			@Override
			public void run() {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.showLoading();
			}
		});
	}

	public void hideLoading() {
		post(new Runnable() {
			@Override
			public void run() {
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	/** Shows the network error with a retry button. */
	public void showError() {
		post(new Runnable() {
			@Override
			public void run() {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.showNetworkError(new TabManageClickListener(TabManageView.this), true);
			}
		});
	}

	/** A loaded tab bar fills the bar; any other category opens as a page over the current one. */
	public void showCategory(final AppCategoryInfo category) {
		if (category.loaded) {
			post(new Runnable() {
				@Override
				public void run() {
					loadingView.setVisibility(View.GONE);
					tabBar.setData(category);
				}
			});
		} else {
			post(new DelayedTabTask(this, 5127, category, 0));
		}
	}

	/** The content of the tab selected on the bar. */
	public void handleResult(AppCategoryInfo category, int position) {
		if (category != null) {
			post(new DelayedTabTask(this, 5471, category, position));
		}
	}

	static void loadItems(TabManageView view, AppCategoryInfo category, int position) {
		view.loadingView.setVisibility(View.GONE);
		while (view.tabViews.size() > 1) {
			view.popPage();
		}
		view.fill((TabPageView) view.tabViews.get(0), category);
	}

	static void refreshItems(TabManageView view, AppCategoryInfo category) {
		view.loadingView.setVisibility(View.GONE);
		view.fill(view.pushPage(), category);
	}

	private void fill(TabPageView page, AppCategoryInfo category) {
		page.setCategory(category, type, builder);
		showPage(page);
		AppGameView current = page.current();
		if (current != null) {
			int viewType = ((AppListResult) category.hotList.get(page.currentIndex)).viewType;
			current.setAppList(downloads);
			setVisibleTabs(viewType == 1 ? new int[] { 2, 3 } : new int[] { 1 });
		}
	}

	private void popPage() {
		TabPageView top = (TabPageView) tabViews.remove(tabViews.size() - 1);
		top.release();
		pageFrame.removeView(top);
		showPage((TabPageView) tabViews.get(tabViews.size() - 1));
	}

	/** Back from a page opened over the tab. */
	public void showPrevious() {
		post(new Runnable() {
			@Override
			public void run() {
				if (tabViews.size() > 1) {
					popPage();
				}
			}
		});
	}

	/** The shown container whose list has this group id, or null. */
	public AppGameView getAppGameView(int groupId) {
		for (Object page : tabViews) {
			for (Object o : ((TabPageView) page).pages) {
				if (((AppGameView) o).getSelectedTab() == groupId) {
					return (AppGameView) o;
				}
			}
		}
		return null;
	}

	private AppGameView current() {
		return listView != null ? listView.current() : null;
	}

	/** The view type of the shown list (3 updates, 1 my apps...), -1 before one shows. */
	public int getSelectedTab() {
		if (listView == null || listView.category == null || listView.currentIndex < 0) {
			return -1;
		}
		return ((AppListResult) listView.category.hotList.get(listView.currentIndex)).viewType;
	}

	public boolean onCreateMenu(MenuBuilder menu) {
		AppGameView view = current();
		if (view != null && view.handleMenuItem(menu)) {
			menu.show(this);
			return true;
		}
		return false;
	}

	public boolean onMenuItemSelected(int menuId) {
		AppGameView view = current();
		return view != null && view.isTabSupported(menuId);
	}

	public void setActive(boolean active) {
		AppGameView view = current();
		if (view != null) {
			view.onStateChanged(active);
		}
	}

	public void onResume() {
		setActive(true);
	}

	public void onPause() {
		setActive(false);
	}

	/** Tells the bar how many updates there are. */
	public void onTabEvent(int updateCount) {
		tabBar.setUpdateCount(updateCount);
	}

	private List downloads;

	/** The download tasks, handed to every container. */
	public void setAppList(ArrayList tasks) {
		downloads = tasks;
		for (Object o : builder.getContainers()) {
			((AppGameView) o).setAppList(tasks);
		}
	}

	/** A package was added (1002) or removed (1001). */
	public void onInstallStatus(String packageName, int status) {
		for (Object o : builder.getContainers()) {
			((AppGameView) o).onInstallStatus(packageName, status);
		}
	}

	public void onDownloadProgress(DownloadTask task) {
		for (Object o : builder.getContainers()) {
			((AppGameView) o).onDownloadProgress(task);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Shows the title buttons of the shown list: 1 search, 2 sort, 3 uninstall. */
	protected void setVisibleTabs(int[] buttonIds) {
	}

	/** Opens the app of the given row of the shown category. */
	protected void openItem(int position) {
	}

	protected Intent createIntent(String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	protected void startIntent(Intent intent) {
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Drops the pages; the containers stay for reuse. */
	public void release() {
		for (Object page : tabViews) {
			((TabPageView) page).release();
		}
		tabViews.clear();
		tabBar.clearClickListeners();
	}

	/** Called once when the center closes: releases the pages and disposes every container. */
	public void recycle() {
		release();
		for (Object o : builder.getContainers()) {
			((AppGameView) o).dispose();
		}
		TabController.cancelRefresh();
	}
}
