/*
 * Builds the wallpaper store screen: a title bar, then, once sort data arrives, a tabs bar and a
 * paged ScrollerViewGroup holding one WallpaperDataGridView per sort category. loadData shows a
 * bottom progress bar and waits for ViewCacheManager before onCacheChanged asks StoreDataLoaderB
 * for the data. handleResult builds the tabs and grids from a SortsBean and hands any
 * WallpaperListElementBean to the current grid. Selecting a page makes that grid current and loads
 * its first page, if it is empty, from the matching sort item's URL. sortItems, the tabs and
 * gridViews share indices, and destroy releases the loaders, the views and the grids.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.go.util.DipUtil;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.CacheListener;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.config.StoreConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTabsBar;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.WallpaperListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.request.StoreDataLoaderB;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

public class WallpaperDataView extends BaseView implements ScrollHost, CacheListener, LoadCallback {
	private String title;
	/**
	 * Grid of the selected tab; it changes in onPageSelected and receives the list data and the
	 * column-count updates.
	 */
	WallpaperDataGridView currentGrid;
	/**
	 * One grid per sort item in tab order, so index i matches sortItems and tabsBar index i.
	 */
	private ArrayList gridViews;
	private AbsListView.OnScrollListener scrollListener;
	private ScrollerViewGroup scroller = null;
	private LinearLayout bottomProgress;
	private RelativeLayout noDataTip;
	private ThemeTitle titleBar;
	private ThemeTabsBar tabsBar;
	/**
	 * One ItemDetailInfo per category, holding the category name and the URL that its grid loads.
	 */
	ArrayList sortItems;
	private StoreDataLoaderB dataLoader = null;
	private int colorValue = 0;
	private Context context;
	private String requestUrl = null;
	int currentTab = 0;
	/**
	 * Guards loadData, so a second call while the progress bar is up does not start another
	 * request.
	 */
	private boolean progressShown = false;
	/**
	 * Set from the SortsBean and passed to the tabs bar.
	 */
	private boolean colored = false;

	public WallpaperDataView(Context context, TabItemParams params) {
		super(context, params);
		this.context = context;
		// params.sortKey is the URL for the initial request made in onCacheChanged.
		this.requestUrl = params.sortKey;
		dataLoader = new StoreDataLoaderB(context, this);
		// The listener must exist before any grid is created, since createGridView attaches it to
		// each grid.
		createScrollListener();
		init(context, params);
	}

	private void init(Context context, TabItemParams params) {
		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.VERTICAL);
		addTitleBar(params.title);
		// The progress and no-data views are inflated here but are added to the layout only when
		// shown.
		createProgressView();
		createNoDataView();
	}

	private void createProgressView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		bottomProgress = (LinearLayout) inflater
				.inflate(R.layout.themestore_btmprogress, null);
	}

	private void createNoDataView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		noDataTip = (RelativeLayout) inflater.inflate(R.layout.themestore_nodata_tip_full, null);
	}

	private void addTitleBar(String title) {
		if (context != null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			titleBar = (ThemeTitle) inflater.inflate(R.layout.themestore_toptitle, null);
			titleBar.setTitle(title);
			this.title = title;
			titleBar.setBackgroundResource(R.drawable.mytheme_title_bg);
			titleBar.showSearch();
			titleBar.hideUpdate();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			addView(titleBar, params);
		}
	}

	@Override
	public ThemeTitle getThemeTitle() {
		return titleBar;
	}

	private void addSortItems(SortsBean sortsBean) {
		if (sortsBean != null && sortItems != null) {
			int count = 0;
			if (sortsBean.mSortElements != null) {
				count = sortsBean.mSortElements.size();
			}
			// Only a value of 1 counts as colored.
			colored = ((sortsBean.mColored == 1) ? true : false);
			for (int i = 0; i < count; i++) {
				ItemDetailInfo info = new ItemDetailInfo();
				SortsBean.SortElement sortElem = sortsBean.mSortElements
						.get(i);
				info.setCount(3);
				info.setCategory(sortElem.mName);
				// The category URL is stored as the screenshot URL; onPageSelected and
				// setColorValue read it back to load the grid.
				info.setScreenshotUrl(sortElem.mUrl);
				sortItems.add(info);
			}
		}
	}

	private void setupTabs(SortsBean bean) {
		// A fresh list on each call; addSortItems does nothing unless this list is non-null.
		sortItems = new ArrayList();
		addSortItems(bean);
		if (context != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if (inflater != null) {
				tabsBar = (ThemeTabsBar) inflater.inflate(R.layout.themestore_tabs, null);
				if (tabsBar != null) {
					tabsBar.setData(sortItems,colored,new WallpaperPageListener(this));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER_HORIZONTAL;
					tabsBar.setPadding(0,
							DipUtil.dipToPx(5.0F), 0,
							DipUtil.dipToPx(5.0F));
					addView(tabsBar, params);
					LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					// The scroller is added after the tabs bar in this vertical layout, so it sits
					// below the tabs and fills the remaining space.
					scroller = new ScrollerViewGroup(context, this);
					addView(scroller, sParams);
				}
			}
		}
	}

	public void setColorValue(int color) {
		this.colorValue = color;
		// gridViews is iterated without a null check, so this must run only after setupGridViews
		// has built the list.
		Iterator it = gridViews.iterator();
		while (it.hasNext()) {
			WallpaperDataGridView grid = (WallpaperDataGridView) it.next();
			if (grid != null) {
				grid.setColor(this.colorValue);
				// Every grid is emptied so that it reloads with the new color. Only the current
				// tab is requested now; the others load when selected, because their grids are
				// then empty.
				grid.clearElements();
			}
		}
		if (currentGrid != null) {
			ItemDetailInfo info = (ItemDetailInfo) sortItems.get(currentTab);
			currentGrid.loadFirstPage(info.getScreenshotUrl());
		}
	}

	private void setupGridViews() {
		// count defaults to 1 and becomes the sort item count only when gridViews is first
		// created, so a later call appends a single grid.
		int count = 1;
		if (gridViews == null) {
			if (sortItems != null) {
				count = sortItems.size();
			}
			gridViews = new ArrayList(count);
		}
		for (int i = 0; i < count; i++) {
			WallpaperDataGridView g = createGridView();
			if (g != null && scroller != null) {
				scroller.addContent(g);
			}
		}
		if (scroller != null) {
			// The scroller's screen count matches the number of grids just added.
			scroller.setScreenCount(count);
		}
		if (gridViews != null && gridViews.size() > 0) {
			// Only the first grid is made current and given a column count here: 6 in landscape, 4
			// in portrait.
			currentGrid = (WallpaperDataGridView) gridViews.get(0);
			if(StoreConfig.isLandscape){
				currentGrid.setNumColumns(6);
			}else{
				currentGrid.setNumColumns(4);
			}
		}
	}

	private void createScrollListener() {
		scrollListener = new WallpaperScrollListener(this);
	}

	public void switchTab(int index) {
		if (index != currentTab) {
			if (scroller != null && gridViews != null) {
				// An index outside the scroller's children or the grid list is ignored, as is the
				// tab already shown.
				if (scroller.getChildCount() > index && gridViews.size() > index) {
					scroller.smoothScrollTo(index);
				}
			}
		}
	}

	private WallpaperDataGridView createGridView() {
		WallpaperDataGridView grid = null;
		if (context != null) {
			grid = (WallpaperDataGridView) LayoutInflater.from(context).inflate(R.layout.wallpaper_grid_view, null);
			if (grid != null) {
				grid.setOnScrollListener(scrollListener);
				if (gridViews != null) {
					// Every grid in gridViews is registered here, so each one carries the shared
					// scroll listener.
					gridViews.add(grid);
				}
			}
		}
		return grid;
	}

	private void showProgress() {
		removeView(noDataTip);
		if (bottomProgress != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Removing before adding avoids the exception Android throws when a view that already
			// has a parent is added again, and it moves the bar to the bottom of the layout.
			removeView(bottomProgress);
			addView(bottomProgress, params);
			progressShown = true;
		}
	}

	private void hideProgress() {
		removeView(bottomProgress);
		progressShown = false;
	}

	private void showNoData() {
		// Clearing progressShown lets a later loadData request again.
		removeView(bottomProgress);
		progressShown = false;
		if (noDataTip != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			removeView(noDataTip);
			addView(noDataTip, params);
		}
	}

	private void hideNoData() {
		removeView(noDataTip);
	}

	@Override
	public void destroy() {
		super.destroy();
		// currentGrid is nulled before recycleGrids runs, so the grids are recycled through the
		// gridViews loop rather than the currentGrid branch.
		currentGrid = null;
		context = null;
		requestUrl = null;
		scrollListener = null;
		bottomProgress = null;
		noDataTip = null;
		if (dataLoader != null) {
			dataLoader.release();
			dataLoader = null;
		}
		if (scroller != null) {
			scroller.removeAllViews();
			scroller.release();
			scroller = null;
		}
		recycleTitleBar();
		recycleSortItems();
		recycleGrids();
	}

	private void recycleGrids() {
		removeView(currentGrid);
		if (currentGrid != null) {
			currentGrid.recycle();
			currentGrid = null;
		}
		if (gridViews != null) {
			Iterator it = gridViews.iterator();
			while (it.hasNext()) {
				WallpaperDataGridView g = (WallpaperDataGridView) it.next();
				// createGridView adds only grids that inflated, so entries here are non-null.
				g.recycle();
			}
		}
	}

	private void recycleSortItems() {
		if (tabsBar != null) {
			tabsBar.clear();
			tabsBar = null;
		}
		if (sortItems != null) {
			Iterator it = sortItems.iterator();
			while (it.hasNext()) {
				ItemDetailInfo element = (ItemDetailInfo) it.next();
				if (element != null) {
					element.reset();
				}
			}
			sortItems.clear();
			sortItems = null;
		}
	}

	private void recycleTitleBar() {
		if (titleBar != null) {
			titleBar.recycle();
			titleBar = null;
		}
	}

	@Override
	public boolean hasData() {
		// True while no grids exist, that is, before any SortsBean has been handled, and false
		// once they have been built.
		if (gridViews == null || (gridViews != null && gridViews.size() <= 0)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void loadData() {
		hideNoData();
		if (!progressShown) {
			showProgress();
			ViewCacheManager cManager = ViewCacheManager
					.getInstance();
			// wait for the cache unless it has already finished updating
			if (cManager != null && ViewCacheManager.updateStatus != 3) {
				cManager.addListener(this);
			} else {
				// When the cache has already finished updating, the request is made at once
				// instead of waiting for a listener callback.
				onCacheChanged();
			}
		}
	}

	@Override
	public void onCacheChanged() {
		if (dataLoader != null) {
			// Action 1 is the only action onResult handles, so this single request drives the
			// whole build.
			dataLoader.requestDataAsync(1, this.requestUrl);
		}
	}

	@Override
	public void onPause() {
		if (this.currentGrid != null) {
			// Only a StoreListAdapter or a SortListAdapter is refreshed; any other adapter type is
			// left alone.
			BaseAdapter adapter = (BaseAdapter) this.currentGrid.getAdapter();
			if (adapter instanceof StoreListAdapter) {
				StoreListAdapter gridAdapter = (StoreListAdapter) adapter;
				if (gridAdapter != null) {
					gridAdapter.notifyDataSetChanged();
				}
			} else if (adapter instanceof SortListAdapter) {
				SortListAdapter gridAdapter = (SortListAdapter) adapter;
				if (gridAdapter != null) {
					gridAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onResult(int action, int status, Object data) {
		switch (action) {
		case 1:
			handleResult(status, data, action);
			break;
		default:
			break;
		}

	}

	private void handleResult(int status, Object data, int action) {
		// Status codes here differ from WallpaperDataGridView: 0 is success, 1 is failure and 2 is
		// a network error.
		switch (status) {
		// succeeded
		case 0: {
			if (data != null && data instanceof ArrayList) {
				ArrayList beans = (ArrayList) data;
				if (beans == null || beans.size() == 0) {
					// An empty result only hides the progress bar; the no-data tip is not shown.
					hideProgress();
					break;
				}
				boolean containsStoreList = false;
				Iterator it = beans.iterator();
				while (it.hasNext()) {
					BaseBean value = (BaseBean) it.next();
					if (value instanceof SortsBean) {
						// When the SortsBean comes before the list beans in the same result, the
						// grids exist by the time the list data arrives, and it lands in grid 0.
						setupTabs((SortsBean) value);
						setupGridViews();
					} else if (value != null && value instanceof WallpaperListElementBean) {
						containsStoreList = true;
						if (currentGrid != null) {
							if(StoreConfig.isLandscape){
								currentGrid.setNumColumns(6);
							}else{
								currentGrid.setNumColumns(4);
							}
							currentGrid.addElements((WallpaperListElementBean) value, action);
							currentGrid.setSortUrl(title);
						}
					}
				}
			}
			// Reached for every success result, so the progress bar is hidden after the beans are
			// applied.
			hideProgress();
		}
			break;
		// failed
		case 1:
			showNoData();
			break;
		// network exception
		case 2:
			showNoData();
			if (context != null) {
				Toast.makeText(context, R.string.http_exception, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public PageScroller getScroller() {
		// getScroller returns null and the other ScrollHost callbacks do nothing; only
		// onPageSelected reacts to paging.
		return null;
	}

	@Override
	public void setScroller(PageScroller pageScroller) {
	}

	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScrollEnd() {
	}

	@Override
	public void onScrollTick() {
	}

	@Override
	public void onPageScrolled(int whichScreen, int offset) {
	}

	@Override
	public void onPageSelected(int whichScreen, int offset) {
		if (scroller != null) {
			currentTab = whichScreen;
			// gridViews, and sortItems below, are indexed without a bounds check, so whichScreen
			// must be a valid tab index.
			currentGrid = (WallpaperDataGridView) gridViews.get(whichScreen);
			if (tabsBar != null) {
				tabsBar.selectTab(whichScreen);
			}
			if (currentGrid != null) {
				// Loads only an empty grid with no request in flight, so returning to a tab that
				// is loaded or still loading does not fetch again.
				if (currentGrid.isEmpty() && !currentGrid.isRequesting()) {
					ItemDetailInfo info = (ItemDetailInfo) sortItems.get(whichScreen);
					if (info != null) {
						currentGrid.loadFirstPage(info.getScreenshotUrl());
						currentGrid.setSortUrl(title);
					}
				}
			}
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig != null) {
			if (currentGrid != null) {
				// Only the current grid is resized; any other orientation value leaves its column
				// count unchanged.
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					currentGrid.setNumColumns(6);
				} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					currentGrid.setNumColumns(4);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (tabsBar != null) {
			tabsBar.recycleImages();
		}
		if (currentGrid != null) {
			// The column count is reapplied from StoreConfig.isLandscape, so the current grid
			// matches the stored orientation on return.
			if(StoreConfig.isLandscape){
				currentGrid.setNumColumns(6);
			}else{
				currentGrid.setNumColumns(4);
			}
		}
	}
}
