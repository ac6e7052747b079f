/*
 * Shows wallpapers in pages, one list per category tab, inside a scroller with a tab bar above it.
 * loadData shows a loading tip. It then requests type 1 at sortUrl, either at once when the view
 * cache manager is absent or reports status 3, or later through onCacheChanged. The result arrives
 * in onResult. There a SortsBean builds the tabs and one list per tab, and a ListElementBean fills
 * the current list. Moving to a page selects the matching tab, and an empty list on that page
 * requests its first page from the URL kept in its tab item.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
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
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTabsBar;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.request.StoreDataLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean.SortElement;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 壁纸列表页，按分类tab分页显示壁纸列表
 */
public class WallpaperListDataView extends BaseView implements ScrollHost, CacheListener,
		LoadCallback {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 标题条
	 */
	private ThemeTitle titleBar;
	/**
	 * 数据加载器
	 */
	private StoreDataLoader dataLoader;
	/**
	 * 分类tabs
	 */
	private ThemeTabsBar tabsBar;

	/**
	 * 滚动页容器
	 */
	private ScrollerViewGroup scrollerGroup;
	/**
	 * 壁纸列表集合
	 */
	private ArrayList listViews;
	/**
	 * 滚动事件监听器
	 */
	private AbsListView.OnScrollListener scrollListener;

	/**
	 * tab的分类条目
	 */
	private ArrayList tabItems;
	/**
	 * 加载提示布局
	 */
	private LinearLayout progressView;
	/**
	 * nodata提示布局
	 */
	private RelativeLayout noDataView;

	/**
	 * 当前选定的页码
	 */
	private int selectedPosition;
	/**
	 * 数据请求url
	 */
	private String sortUrl;
	/**
	 * 当前显示的数据列表
	 */
	private SimpleThemesListView currentListView;
	/**
	 * 当前加载状态
	 */
	private boolean loading;
	/**
	 * 分类tab是否显示彩色
	 */
	private boolean colored;

	/**
	 * 添加分类条目
	 *
	 * @param sortsBean
	 *            分类内容
	 */
	private void addSortItems(SortsBean sortsBean) {
		// A null bean or tab list adds nothing. A bean without elements still sets colored but
		// adds no tabs.
		if (sortsBean != null && tabItems != null) {
			int size = 0;
			if (sortsBean.mSortElements != null) {
				size = sortsBean.mSortElements.size();
			}
			// Only an mColored value of 1 turns on colored tabs.
			colored = (sortsBean.mColored == 1);

			for (int i = 0; i < size; i++) {
				ItemDetailInfo tabsinfo = new ItemDetailInfo();
				SortElement elem = sortsBean.mSortElements.get(i);
				// Each tab item keeps the category name and the URL of that category's list in its
				// screenshot-URL slot. onPageScrollChanged reads that slot back as the request
				// URL.
				tabsinfo.setCount(3);
				tabsinfo.setCategory(elem.mName);
				tabsinfo.setScreenshotUrl(elem.mUrl);
				tabItems.add(tabsinfo);
			}
		}
	}

	/**
	 * 初始化壁纸列表头部分类tab
	 *
	 * @param sortsBean
	 *            分类条目
	 */
	private void showTabs(SortsBean sortsBean) {
		// A fresh tab list is created on each call before the bean's elements are added to it.
		tabItems = new ArrayList();
		addSortItems(sortsBean);

		LayoutInflater inflater = null;
		// Without a context the tab items are still built, but no tab bar or scroller is added.
		if (context == null) {
			return;
		}
		inflater = LayoutInflater.from(context);

		if (inflater != null) {
		    tabsBar = (ThemeTabsBar) inflater.inflate(R.layout.themestore_tabs, null);
			if (tabsBar != null) {
				// The tab bar gets the same list object as tabItems, so tab i and tab item i refer
				// to the same category.
				tabsBar.setData(tabItems, colored, new WallpaperListDataListener(this));
				LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
				tabsBar.setPadding(0, DipUtil.dipToPx(5.0F),
						0, DipUtil.dipToPx(5.0F));
				addView(tabsBar, lp);
				lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// The scroller fills the space below the tab bar and takes this view as its host.
				scrollerGroup = new ScrollerViewGroup(context, this);
				addView(scrollerGroup, lp);
			}
		}
	}

	/**
	 * 创建分类内容列表
	 */
	private void createListViews() {
		// size starts at 1, so at least one list is made. If listViews already exists, size stays
		// 1 and one more list is appended. With three tab items and no lists yet, three lists are
		// built and the scroller is told it has three screens.
		int size = 1;

		if (listViews == null) {
			if (tabItems != null) {
				size = tabItems.size();
			}

			listViews = new ArrayList(size);
		}

		SimpleThemesListView listView = null;
		for (int i = 0; i < size; i++) {
			listView = createListView();
			if (listView != null && scrollerGroup != null) {
				scrollerGroup.addContent(listView);
			}
		}

		if (scrollerGroup != null) {
			scrollerGroup.setScreenCount(size);
		}

		// The first list becomes the current one, matching page 0.
		if (listViews != null && listViews.size() > 0) {
			currentListView = (SimpleThemesListView) listViews.get(0);
		}
	}

	/**
	 * 创建分类内容列表布局
	 *
	 * @return SimpleThemesListView
	 */
	private SimpleThemesListView createListView() {
		SimpleThemesListView listView = null;
		if (context == null) {
			return null;
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		if (inflater != null) {
			listView = (SimpleThemesListView) inflater.inflate(R.layout.simple_theme_list_view,
					null);
			// Each list shares the one scroll listener, has its cache turned off and is appended
			// to listViews, so its index there equals its page number.
			if (listView != null) {
				listView.setOnScrollListener(scrollListener);
				listView.setCacheEnabled(false);

				if (listViews != null) {
					listViews.add(listView);
				}
			}
		}

		return listView;
	}

	/**
	 * 滚动到指定页
	 *
	 * @param position int
	 */
	public void scrollToTab(int position) {
		// Scrolls only when the target differs from the selected page and both the scroller and
		// listViews have an entry at that index. Otherwise the call does nothing.
		if (position != selectedPosition) {
			if (scrollerGroup != null && listViews != null
					&& scrollerGroup.getChildCount() > position && listViews.size() > position) {
				scrollerGroup.smoothScrollTo(position);
			}
		}
	}

	/**
	 * 显示进度提示
	 */
	private void showLoading() {

		// The no-data tip is taken down first so the two tips are not shown at once.
		removeView(noDataView);

		if (progressView != null) {
			LayoutParams lp =
					new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Removing before adding keeps the progress view from being added while it still has a
			// parent, which ViewGroup.addView rejects.
			removeView(progressView);
			addView(progressView, lp);
			loading = true;
		}
	}

	/**
	 * 隐藏进度提示
	 */
	private void hideLoading() {
		removeView(progressView);
		loading = false;
	}

	/**
	 * 显示无数据提示
	 */
	private void showNoData() {
		// Leaving the loading state here lets a later loadData start a new request after a failure
		// or an empty reply.
		removeView(progressView);
		loading = false;
		if (noDataView != null) {
			LayoutParams lp =
					new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			removeView(noDataView);
			addView(noDataView, lp);
		}
	}

	private void hideNoData() {
		removeView(noDataView);
	}

	protected WallpaperListDataView() {
		super(null);
	}

	/**
	 * Reports true while no list views exist and false once at least one has been created.
	 */
	@Override
	public boolean hasData() {
		if (listViews == null || listViews.size() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void loadData() {
		hideNoData();
		// loadData does nothing while the loading tip is up, so repeated calls do not start more
		// requests.
		if (!loading) {
			showLoading();
			ViewCacheManager vcm = ViewCacheManager.getInstance();
			// Do not read meaning into status 3: it simply selects an immediate request, and any
			// other status registers this view and waits for onCacheChanged.
			if (vcm == null || (ViewCacheManager.updateStatus == 3)) {
				onCacheChanged();
			} else {
				vcm.addListener(this);
			}
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		context = null;
		sortUrl = null;
		scrollListener = null;

		progressView = null;
		noDataView = null;

		if (dataLoader != null) {
			dataLoader.release();
			dataLoader = null;
		}

		if (scrollerGroup != null) {
			scrollerGroup.removeAllViews();
			scrollerGroup.release();
			scrollerGroup = null;
		}

		releaseTitle();
		releaseTabs();
		releaseListViews();
	}

	/**
	 * 释放ListView
	 */
	private void releaseListViews() {
		// The current list is removed from this view and every list in listViews is recycled. The
		// collection itself is not cleared here.
		removeView(currentListView);
		currentListView = null;

		SimpleThemesListView stList = null;
		if (listViews != null) {
			for (int i = 0, s = listViews.size(); i < s; i++) {
				stList = (SimpleThemesListView) listViews.get(i);
				stList.recycle();
			}
		}
	}

	/**
	 * 释放Tabs
	 */
	private void releaseTabs() {
		if (tabsBar != null) {
			tabsBar.clear();
			tabsBar = null;
		}

		if (tabItems != null) {
			ItemDetailInfo tabsinfo = null;
			for (int i = 0, s = tabItems.size(); i < s; i++) {
				tabsinfo = (ItemDetailInfo) tabItems.get(i);
				if (tabsinfo != null) {
					tabsinfo.reset();
				}
			}
			tabItems.clear();
			tabItems = null;
		}
	}

	/**
	 * 释放标题
	 */
	private void releaseTitle() {
		if (titleBar != null) {
			titleBar.recycle();
			titleBar = null;
		}
	}

	@Override
	public void onPause() {
		// Asks the current list's adapter to redraw its rows when it is a StoreListAdapter or a
		// SortListAdapter. Other adapters are left alone.
		if (currentListView != null) {
			BaseAdapter adapter = (BaseAdapter) currentListView.getAdapter();
			if (adapter instanceof StoreListAdapter) {
				StoreListAdapter storeAdapter = (StoreListAdapter) adapter;
				if (storeAdapter != null) {
					storeAdapter.notifyDataSetChanged();
				}
			} else if (adapter instanceof SortListAdapter) {
				SortListAdapter sortAdapter = (SortListAdapter) adapter;
				if (sortAdapter != null) {
					sortAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onCacheChanged() {
		// Requests type 1, the only type onResult acts on, from sortUrl.
		if (dataLoader != null) {
			dataLoader.requestDataAsync(1, sortUrl);
		}
	}

	@Override
	public ThemeTitle getThemeTitle() {
		return titleBar;
	}

	@Override
	public void onResult(int type, int state, Object data) {
		// Results of any other type are ignored.
		switch (type) {
			case 1 : {
				dispatchResult(state, data);
				break;
			}
		}
	}

	/**
	 * 根据请求的状态更新对应的UI
	 *
	 * @param state int
	 * @param data Object
	 */
	private void dispatchResult(int state, Object data) {
		// State 0 carries the result list. States 1 and 2 both show the no-data tip, and state 2
		// also shows a network-error toast. Any other state changes nothing.
		switch (state) {
			case 0 : {
				if (data != null && data instanceof ArrayList) {
					ArrayList beans = (ArrayList) data;

					// An empty list hides the loading tip and stops here.
					if (beans == null || beans.size() == 0) {
						hideLoading();
						break;
					}

					// assigned records whether any ListElementBean arrived, so the current list
					// can show its empty state when none did.
					boolean assigned = false;
					for (BaseBean bean : (ArrayList<BaseBean>) beans) {
						if (bean instanceof SortsBean) {
							// A SortsBean builds the tabs and lists and sets currentListView to
							// page 0. So list beans that come after it in the same result fill
							// page 0.
							showTabs((SortsBean) bean);
							createListViews();
						} else if (bean != null && bean instanceof ListElementBean) {
							assigned = true;
							if (currentListView != null) {
								ListElementBean elements = (ListElementBean) bean;
								currentListView.setElements(elements);
							}
						}
					}

					if (assigned == false && currentListView != null) {
						currentListView.showEmptyState();
					}
				}
				// The loading tip is hidden for any state-0 result, including one whose data is
				// not a list.
				hideLoading();
				break;
			}

			case 1 : {
				showNoData();
				break;
			}

			case 2 : {
				showNoData();

				if (context != null) {
					Toast.makeText(context, R.string.http_exception, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, int offset) {
	}

	/**
	 * 切换到指定页时同步选中tab，该页列表为空则请求其首页数据
	 */
	@Override
	public void onPageScrollChanged(int oldPage, int newPage) {
		if (scrollerGroup != null) {
			// selectedPosition is updated first, so a later scrollToTab to this same page is
			// skipped.
			selectedPosition = newPage;
			// listViews and tabItems are indexed by the same page number, so both need at least
			// newPage + 1 entries.
			currentListView = (SimpleThemesListView) listViews.get(newPage);

			if (tabsBar != null) {
				tabsBar.selectTab(newPage);
			}
			// Only a list with no rows requests data, so returning to a page that is already
			// loaded reuses its rows. Moving to page 2 with an empty list requests the URL stored
			// in tab item 2.
			if (currentListView != null && currentListView.isListEmpty()) {
				ItemDetailInfo info = (ItemDetailInfo) tabItems.get(newPage);
				if (info != null) {
					currentListView.requestFirstPage(info.getScreenshotUrl());
				}
			}
		}
	}

	@Override
	public void onPageSelected(int page) {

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
	public PageScroller getScroller() {
		// No page scroller is supplied, and setScroller ignores its argument.
		return null;
	}

	@Override
	public void setScroller(PageScroller scroller) {

	}
}
