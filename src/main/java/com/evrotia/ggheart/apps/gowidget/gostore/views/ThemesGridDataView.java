/*
 * Builds a theme store page that shows a title, then fetches category data and turns it into a tab
 * bar above a horizontally paged set of grid views. loadData shows a progress bar and, once the
 * cache manager allows it, onCacheChanged asks StoreDataLoader for request type 1. onResult passes
 * that request's result to handleMessage. A SortsBean with function id 18 builds the tabs and one
 * grid per category, and later beans fill whichever grid is current. Tabs, grids and sortItems are
 * parallel by index, and currentIndex plus currentGridView follow the selected page through
 * onPageSelected.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.go.util.DipUtil.ActivityUtils;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTabsBar;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.CacheListener;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.request.StoreDataLoader;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class ThemesGridDataView extends BaseView implements ScrollHost, CacheListener,
		LoadCallback {
	
	private ScrollerViewGroup scrollerView = null;
	
	private ThemeTabsBar tabsBar = null;
	
	private ThemeTitle titleView = null;
    private AbsListView.OnScrollListener scrollListener = null;
    private StoreDataLoader dataLoader = null;
    private LinearLayout bottomProgressView = null;
    private RelativeLayout noDataTipView = null;
    private String dataUrl = null;
    private Context context = null;
    /**
     * Index of the selected page, shared by sortItems, gridViews and the tab bar.
     */
    int currentIndex = 0;
    private int themeType = 0;

    /**
     * One ItemDetailInfo per category, in tab order; its screenshot URL field holds the category's
     * data URL.
     */
    ArrayList sortItems;
    /**
     * Guards loadData against issuing a second request while the bottom progress bar is already
     * shown.
     */
    private boolean progressShown = false;
	private ArrayList gridViews;
	private boolean colored = false;
	SimpleThemesGridView currentGridView;
	
	public ThemesGridDataView(Context context, TabItemParams mTabItemParams) {
		super(context, mTabItemParams);

		this.context = context;
		this.dataUrl = mTabItemParams.sortKey;
		dataLoader = new StoreDataLoader(context, this);
		initScrollListener();

		// 初始化布局
		initLayout(context, mTabItemParams);
	}
	
	private void initLayout(Context context, TabItemParams mTabItemParams) {
		setBackgroundColor(Color.WHITE);
		setOrientation(VERTICAL);
		createTitle(mTabItemParams.title);
		initProgressView();
		initNoDataView();
	}
	
    private void initProgressView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        bottomProgressView = (LinearLayout) layoutInflater.inflate(R.layout.themestore_btmprogress, null);
    }

    private void initNoDataView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        noDataTipView = (RelativeLayout) layoutInflater.inflate(R.layout.themestore_nodata_tip_full, null);
    }

	private void createTitle(String title) {
		if (context != null) {
	        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			titleView = (ThemeTitle) layoutInflater.inflate(R.layout.themestore_toptitle, null);
			titleView.setTitle(title);
			titleView.setBackgroundResource(R.drawable.mytheme_title_bg);
			titleView.showSearch();
			titleView.hideUpdate();

			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			addView(titleView, layoutParam);
		}
		
	}
	
	private void addSortItems(SortsBean sorts)
	{
		// sortItems must already exist, which setupTabs ensures by creating it just before this
		// call.
		if(null == sorts || null == sortItems)
		{
			return;
		}
		
		int sortNum = 0;
		if(null != sorts.mSortElements)
		{
			sortNum = sorts.mSortElements.size();
		}
		
		// A value of 1 means colored tabs; any other value, including a missing one, means plain.
		colored = sorts.mColored == 1;
		for(int i = 0; i < sortNum; i++)
		{
			ItemDetailInfo item = new ItemDetailInfo();
			SortsBean.SortElement element = sorts.mSortElements.get(i);
			
			// Every category gets the fixed count 3 regardless of its contents.
			item.setCount(3);
			item.setCategory(element.mName);
			item.setScreenshotUrl(element.mUrl);
			
			sortItems.add(item);
		}
	}
	
	private void setupTabs(SortsBean sorts)
	{
		// A fresh list is made on each call, so a repeated id-18 result replaces earlier
		// categories instead of appending to them.
		sortItems = new ArrayList();
		addSortItems(sorts);
		
        LayoutInflater layoutInflater = null;
        if(null == context)
        {
        	return;
        }
        	
		layoutInflater = LayoutInflater.from(context);
		if(null == layoutInflater)
		{
			return;
		}
		
		tabsBar = (ThemeTabsBar) layoutInflater.inflate(R.layout.themestore_tabs, null);
		
		if (null == tabsBar)
		{
			return;
		}

		tabsBar.setData(sortItems, colored, new ThemesGridCallback(this));

		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		tabsBar.setPadding(0, ActivityUtils.dipToPx(5.0F), 0, ActivityUtils.dipToPx(5.0F));
		addView(tabsBar, layoutParam);

		LinearLayout.LayoutParams layoutParamParent = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The pager is added after the tab bar so that it sits below the tabs and fills the
		// remaining height.
		scrollerView = new ScrollerViewGroup(context, this);
		addView(scrollerView, layoutParamParent);
	}
	
	public void setThemeType(int type) {
		themeType = type;
		// Recolors every grid already created; grids created later are not affected by this loop.
		if (gridViews != null)
		for (Object obj : gridViews) {
			SimpleThemesGridView gridView = (SimpleThemesGridView) obj;
			if (gridView != null) {
				gridView.setColor(themeType);
				gridView.refresh();
			}
		}
		
		// Reloads only the visible grid from its first page; other grids keep their old data until
		// they are shown again.
		if (currentGridView != null) {
			showProgress();
			// This relies on sortItems being set whenever currentGridView is, which holds because
			// both come from the same id-18 result.
			ItemDetailInfo item = (ItemDetailInfo) sortItems.get(currentIndex);
			currentGridView.loadFirstPage(item.getScreenshotUrl());
		}
	}

	private void initGridViews() {
		// Stays 1 when gridViews already exists, so a second call adds exactly one grid; on first
		// use it becomes the category count, e.g. 4 categories give 4 grids and a screen count of
		// 4.
		int viewNum = 1;

		if (gridViews == null) {
			if (sortItems != null) {
				viewNum = sortItems.size();
			}
			// The list must exist before createGridView runs, because that method only registers
			// grids in a non-null list.
			gridViews = new ArrayList(viewNum);
		}

		for (int i = 0; i < viewNum; i++) {
			SimpleThemesGridView grid = createGridView();
			if (grid != null) {
				if (scrollerView != null) {
					scrollerView.addContent(grid);
				}
			}
		}
		
		if (scrollerView != null) {
			scrollerView.setScreenCount(viewNum);
		}
		
		// The first page starts out current; later changes come from onPageSelected.
		if (gridViews != null && gridViews.size() > 0) {
			currentGridView = (SimpleThemesGridView) gridViews.get(0);
		}
	}

	private void initScrollListener() {
		scrollListener = new ThemesGridScrollListener(this);
	}

	public void switchPage(int index) {
		// Ignores a request for the page already shown or an index beyond either the pager's
		// children or the grid list.
		if (index == currentIndex || scrollerView == null || gridViews == null
				|| scrollerView.getChildCount() <= index || gridViews.size() <= index) {
			return;
		}
		scrollerView.smoothScrollTo(index);
	}
	
	private SimpleThemesGridView createGridView()
	{
		SimpleThemesGridView grid = null;
		if(null != context)
		{
	        LayoutInflater layoutInflater = LayoutInflater.from(context);
	        grid = (SimpleThemesGridView) layoutInflater.inflate(R.layout.simple_theme_grid_view, null);
	        
	        if(null != grid)
	        {
	        	grid.setOnScrollListener(scrollListener);
	        	// Each new grid shares the single scroll listener and has its cache disabled.
	        	grid.setCacheEnabled(false);

				if (gridViews != null) {
					gridViews.add(grid);
				}
	        }
		}
		
		return grid;
		
	}
	
    private void showProgress() {
    	// Progress and the no-data tip replace each other in the same bottom slot.
    	removeView(noDataTipView);
        if (bottomProgressView != null) {
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
            		LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Removing first lets the bar move to the end of the layout, and avoids adding a view
            // that still has a parent, which Android rejects.
            removeView(bottomProgressView);
            addView(bottomProgressView, layoutParam);
            progressShown = true;
        }
    }

    private void hideProgress() {
        removeView(bottomProgressView);
        // Clearing the flag lets the next loadData start a new request.
        progressShown = false;
    }

    private void showNoData() {
    	removeView(bottomProgressView);
        progressShown = false;
        if (noDataTipView != null) {
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
            		LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            removeView(noDataTipView);
            addView(noDataTipView, layoutParam);
        }
    }

    private void hideNoData() {
        removeView(noDataTipView);
    }

	@Override
	public void destroy() {
		super.destroy();
		
		// Fields are dropped after the superclass cleanup so that no later callback can reach the
		// context, loader or layout views.
		context = null;
	    dataUrl = null;
	    scrollListener = null;
	    bottomProgressView = null;
	    noDataTipView = null;
	    
	    if (dataLoader != null) {
	    	dataLoader.release();
	    	dataLoader = null;
	    }
	    
	    if (scrollerView != null) {
	    	scrollerView.removeAllViews();
	    	scrollerView.release();
	    	scrollerView = null;
	    }
	    
	    // releaseTabs clears sortItems before releaseGridViews clears currentGridView, so nothing
	    // between them reads both.
	    releaseTitle();
	    releaseTabs();
	    releaseGridViews();
	}
	
	private void releaseGridViews() {
		removeView(currentGridView);
		currentGridView = null;
		if (gridViews != null) {
			for (Object obj : gridViews) {
				SimpleThemesGridView gridView = (SimpleThemesGridView) obj;
				gridView.release();
			}
		}
	}
	
	private void releaseTabs() {
		if (tabsBar != null) {
			tabsBar.clear();
			tabsBar = null;
		}
		if (sortItems != null) {
			for (Object obj : sortItems) {
				ItemDetailInfo item = (ItemDetailInfo) obj;
				if (item != null) {
					item.reset();
				}
			}
			sortItems.clear();
			sortItems = null;
		}
	}

	private void releaseTitle() {
		if (titleView != null) {
			titleView.recycle();
			titleView = null;
		}
	}

	@Override
	public boolean hasData() {
		// True while no grid view has been created yet.
		return gridViews == null || gridViews.size() <= 0;
	}

	@Override
	public void loadData() {
        hideNoData();
        if (!progressShown) {
            showProgress();
            // Wait for the cache manager unless it is missing or in status 3
            ViewCacheManager cacheManager = ViewCacheManager.getInstance();
            // In this branch the request is sent straight away; otherwise it waits until the cache
            // manager calls onCacheChanged.
            if (null == cacheManager || ViewCacheManager.updateStatus == 3) {
                onCacheChanged();
            } else {
            	cacheManager.addListener(this);
            }
        }
	}

	@Override
	public void onCacheChanged() {
		if (dataLoader != null) {
			// Request type 1 is the only type that onResult forwards to handleMessage.
			dataLoader.requestDataAsync(1, dataUrl);
		}
	}

	@Override
	public void onPause() {
		if (currentGridView != null) {
			// Only the visible grid's adapter is touched; ThemesAdapter also drops its row views
			// before being notified.
			ListAdapter adapter = currentGridView.getAdapter();
			
			if(adapter instanceof ThemesAdapter)
			{
				ThemesAdapter themesAdapter = (ThemesAdapter)adapter;
				
				if(null != themesAdapter)
				{
					themesAdapter.clearRowViews();
					themesAdapter.notifyDataSetChanged();	
				}				
			}else if(adapter instanceof SortListAdapter){
				SortListAdapter sortListAdapter = (SortListAdapter)adapter;
				
				if(null != sortListAdapter)
				{
					sortListAdapter.notifyDataSetChanged();	
				}	
			}
		}
	}

	@Override
	public void onResult(int requestType, int resultId, Object resultObj) {
		switch (requestType) {
		case 1:
            handleMessage(resultId, resultObj);
			break;
		default:
			break;
		}
	}
	
    private void handleMessage(int resultId, Object resultObj) {		
        switch (resultId) {
            case 0:
                // Result 0 carries a list of beans; results 1 and 2 show the no-data tip, and 2
                // also shows a network error toast.
                if (resultObj != null && resultObj instanceof ArrayList) {
                    ArrayList dataList = (ArrayList) resultObj;
                    if (dataList == null || dataList.size() == 0) {
                        // An empty result list hides the progress bar and leaves the switch here.
                        hideProgress();
                        break;
                    }
                    // Set only when a bean was appended to the current grid; if none was, the
                    // grid's adapters are refreshed instead.
                    boolean bChanged = false;
                    for (Object obj : dataList) {
                        BaseBean bean = (BaseBean) obj;
                        if(bean instanceof SortsBean)
                        {                        	                               		
                            SortsBean sortBean = (SortsBean)bean;
                            
                            // Id 18 builds the tabs and grids, but because 18 is not 22 the bean
                            // then falls into the else below and does not set bChanged.
                            if(sortBean.mFunId == 18)
                            {
                                setupTabs(sortBean);
                                initGridViews();
                            }
                            
                            if(sortBean.mFunId == 22)
                            {
                                if (currentGridView != null) {
                                    currentGridView.appendSorts(sortBean);
                                }
                            }else{
                                // Sort beans with any id other than 22 are skipped after the
                                // optional setup above.
                                continue;
                            }

                        }else if (bean != null && bean instanceof ListElementBean) {
                            ListElementBean elementBean = (ListElementBean) bean;
                            if (currentGridView != null) {
                                currentGridView.appendElements(elementBean);
                            }
                        }else{
                            continue;
                        }
                        bChanged = true;
                    }
                    if (!bChanged) {
                        if (currentGridView != null) {
                            currentGridView.refreshAdapters();
                        }
                    }
                }
                hideProgress();
                break;
            case 1:
            	showNoData();
            	break;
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

	/**
	 * The paging callbacks below have empty bodies, and no data source is kept.
	 */
	public PageScroller getDataSource() {
		return null;
	}

	public void setDataSource(PageScroller source) {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onPrepare() {
	}

	public void onProgress(int current, int page) {
	}

	@Override
	public void onPageSelected(int newPage, int oldPage) {
		if (scrollerView != null && gridViews != null && newPage < gridViews.size()) {
			// Index and current grid are updated together so that setThemeType and result handling
			// act on the page now shown.
			currentIndex = newPage;
			currentGridView = (SimpleThemesGridView) gridViews.get(newPage);
			
			if(null != tabsBar)
			{
				tabsBar.selectTab(newPage);
			}
			
			// Loads a page only the first time it is shown empty and not already loading, so
			// switching back to a filled page sends no request.
			if(null != currentGridView && currentGridView.isListEmpty() && !currentGridView.isLoading())
			{
                if (sortItems != null && newPage < sortItems.size())
                {
                    ItemDetailInfo sort = (ItemDetailInfo) sortItems.get(newPage);
                    if(sort != null)
                    {
						String url = sort.getScreenshotUrl();
                        currentGridView.loadFirstPage(url);
                    }
                }					
			}
		}
	}

	public void onTabChanged(int oldIndex) {
	}

	@Override
	public ThemeTitle getThemeTitle() {
		return titleView;
	}
	
	@Override
	public void onResume() {
		if (tabsBar != null) {
			// The tab bar's images are recycled before the superclass resumes.
			tabsBar.recycleImages();
		}
		super.onResume();
	}
}
