/*
 * Shows wallpaper categories in a grid under a title bar, loaded a page at a time from the URL in
 * the tab params' sort key. loadData and loadNextPage send a form request through the shared
 * request manager, passing a WallpaperSortNetListener for the reply. parseSorts turns the first
 * SortsBean's elements into ItemConfig entries for the grid adapter. The currentPage and
 * totalPages values from each reply decide whether another page may be requested. loadingMore,
 * which is set while the progress bar is shown, keeps loadData from sending a second request.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.config.StoreConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean.SortElement;

import go.launcher.theme.KissMe.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 壁纸分类列表页
 */
public class WallpaperSortListView extends BaseView
{
	/**
	 * 分类滚动侦听
	 */
	private AbsListView.OnScrollListener scrollListener = null;
	/**
	 * 适配器
	 */
	private WallpaperSortAdapter sortAdapter = null;
	/**
	 * 提示布局容器
	 */
	private RelativeLayout noteView = null;
	
	private LinearLayout progressView = null;
	
	private final int MODE_NONE = 0;
	private final int MODE_LOADING = 1;
	private final int MODE_ERROR = 2;
	
	private RequestManager requestManager = null;
	
	/**
	 * 分类网格
	 */
	GridView gridView = null;
	
	private ArrayList sortItems = null;
	
	Handler handler = null;
	
	String requestUrl = null;
	
	/**
	 * The page values are taken from the latest reply. Before any reply, currentPage 0 and
	 * totalPages 1 make page 1 the next page, and it is allowed.
	 */
	int currentPage = 0;
	
	int totalPages = 1;
	
	Context context;
	
	private boolean loadingMore = false;
	/**
	 * 标题条
	 */
    private ThemeTitle titleBar;
	
	private RelativeLayout noDataView;
	
	private LinearLayout contentLayout = null;

	/**
	 * Order matters here. context is set before the title bar is inflated. The scroll listener,
	 * progress view and no-data view are created before initGridView, which attaches them to the
	 * grid and the note area.
	 */
	public WallpaperSortListView(Context context, TabItemParams params)
	{
		super(context, params);

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		this.context = context;
		requestManager = RequestManager.getInstance();
		initHandler();
		addTitleBar(params.title);
		requestUrl = params.sortKey;				
		initScrollListener();
		
		initProgressView();
		initNoDataView();
		initGridView();
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Uses three columns in landscape and two in portrait. Any other orientation value leaves
		// the column count unchanged.
		if (newConfig != null && gridView != null)
		{
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				gridView.setNumColumns(3);
			}
			else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				gridView.setNumColumns(2);
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (gridView != null)
		{
			// The same column rule is applied on resume, from StoreConfig.isLandscape, since
			// orientation can change while paused.
			if (StoreConfig.isLandscape)
			{
				gridView.setNumColumns(3);
			}
			else
			{
				gridView.setNumColumns(2);
			}
		}
	}
	
	/**
	 * <br>功能简述:初始化分类滚动侦听
	 */
	private void initScrollListener()
	{
		scrollListener = new WallpaperSortScrollListener(this);
	}

	/**
	 * <br>功能简述:初始化消息句柄
	 */
	private void initHandler()
	{
		handler = new WallpaperSortHandler(this);
	}

	/**
	 * <br>功能简述:添加分类标题条
	 * @param title
	 */
	private void addTitleBar(String title)
	{
		if (context != null)
		{
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            titleBar = (ThemeTitle) inflater.inflate(R.layout.themestore_toptitle, null);
            titleBar.setTitle(title);
            titleBar.setBackgroundResource(R.drawable.themestore_detail_topbar_bg);
            titleBar.showSearch();
            titleBar.hideUpdate();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            addView(titleBar, lp);
		}
	}

	/**
	 * <br>功能简述:初始化分类项目内容列表
	 */
	private void initGridView()
	{
		if (context != null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			if (inflater != null)
			{
			    contentLayout = (LinearLayout) inflater.inflate(R.layout.wallpaper_sort_listview, null);
				if (contentLayout != null)
				{
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT);
					addView(contentLayout, lp);
					
					sortItems = new ArrayList();
					sortAdapter = new WallpaperSortAdapter(context, sortItems);
					// The adapter starts in its loading state. parseSorts turns that off once the
					// last page has arrived.
					sortAdapter.setLoading(true);
					gridView = (GridView) contentLayout.findViewById(R.id.sort_grid_view);
					gridView.setAdapter(sortAdapter);
					gridView.setOnItemClickListener(new WallpaperSortItemClickListener(this));
					gridView.setVisibility(View.GONE);
					noteView = (RelativeLayout) contentLayout.findViewById(R.id.note_view);
					LinearLayout.LayoutParams noteLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					        LayoutParams.WRAP_CONTENT);
					// The progress and no-data views sit inside the layout's note area, so
					// changing their visibility alone shows or hides them.
					if (progressView != null)
					{
						noteView.addView(progressView, noteLayoutParams);
					}
					if (noDataView != null)
					{
						noteView.addView(noDataView, noteLayoutParams);
					}
				}
				if (scrollListener != null)
				{
					gridView.setOnScrollListener(scrollListener);
				}
			}
		}
	}

	/**
	 * <br>功能简述:请求分类内容
	 * @param url
	 */
	private void requestSortPage(String url, List args, int cachePolicy)
	{
		// showProgress sets loadingMore before the request is built. It is cleared here only if
		// building fails; otherwise it stays set until hideProgress is called.
		showProgress();
		byte[] content = null;
		try
		{
			content = RequestBuilder.build(context, args, cachePolicy);
			HttpRequest req = new HttpRequest(url, content, new WallpaperSortNetListener(this));
			req.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			req.setParser(new ResponseParser());
			if (requestManager != null)
			{
				requestManager.addRequest(req);
			}
		} 
		catch (IllegalArgumentException e1)
		{
			e1.printStackTrace();
			hideProgress();
		} 
		catch (URISyntaxException e)
		{
			e.printStackTrace();
			hideProgress();
		}
	}
	
	/**
	 * <br>功能简述:解析返回数据中的分类条目
	 * @param beans
	 */
	void parseSorts(ArrayList beans)
	{
		int size = 0;
		
		// A null or empty reply shows the no-data tip and leaves the grid unchanged.
		if (beans == null || beans.size() == 0)
		{
			showNoData();
			return;
		}

		// destroy nulls these fields, so a reply that arrives after destroy is dropped here.
		if (sortItems == null || context == null || sortAdapter == null)
		{
			return;
		}
		
		// Only the first bean is read, and only when it is a SortsBean. Any other reply just
		// refreshes the adapter.
		if (beans.get(0) instanceof SortsBean)
		{
			SortsBean bean = (SortsBean) beans.get(0);
			totalPages = bean.mTotalPage;
			currentPage = bean.mCurrentPage;
			// When the reply's page is the last one, for example page 3 of 3, the adapter leaves
			// its loading state.
			if (totalPages <= currentPage)
			{
				sortAdapter.setLoading(false);
			}
			if (bean.mSortElements != null)
			{
				size = bean.mSortElements.size();
			
				for (int i = 0; i < size; i++)
				{
					ItemConfig item = new ItemConfig();
					SortElement ele = bean.mSortElements.get(i);
					// Category data is stored in these ItemConfig fields: id as limit, name as
					// path, count as subtitle text, URL as label, child type as mode and image id
					// as tag.
					item.setLimit(ele.mId);
					item.setPath(ele.mName);
					item.setSubtitle(String.valueOf(ele.mCount));
					item.setLabel(ele.mUrl);
					item.setMode(ele.mChildType);
					item.setTag(ele.mImgId);

					// Items are appended, so each page adds to the categories already shown.
					sortItems.add(item);
				}
			}
		}
		sortAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		
		if (titleBar != null)
		{
			titleBar.recycle();
			titleBar = null;
		}
		
		if (sortAdapter != null)
		{
			sortAdapter.release();
			sortAdapter = null;
		}
		if (sortItems != null)
		{
			ItemConfig item = null;
			// Each item's values are cleared before the list is emptied and dropped.
			for (int i = 0, s = sortItems.size(); i < s; i++)
			{
				item = (ItemConfig) sortItems.get(i);
				item.clearValues();
			}
			sortItems.clear();
			sortItems = null;
		}
		scrollListener = null;
		
		noteView = null;
		progressView = null;
		noDataView = null;
		
		gridView = null;
		requestManager = null;
		
		contentLayout = null;
		
		context = null;
	}

	@Override
	public boolean hasData()
	{
		// Reports true while no category items are held and false once any have arrived.
		if (sortItems == null || sortItems.size() <= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public void loadData()
	{
		// Skipped while loadingMore is set. The first page is requested with bzps set to 12 and no
		// pn parameter.
		if (sortAdapter != null && !loadingMore)
		{
			ArrayList bparams = new ArrayList();
			bparams.add(new BasicNameValuePair("bzps", "12"));
			requestSortPage(requestUrl, bparams, -1);
		}
	}

	/**
	 * <br>功能简述:加载更多页数据
	 */
	final void loadNextPage()
	{
		// With currentPage 2 and totalPages 3, page 3 is requested. With currentPage 3, nothing is
		// sent.
		int nextPage = currentPage + 1;
		if (sortAdapter != null && nextPage <= totalPages)
		{
			showProgress();
			ArrayList bparams = new ArrayList();
			// pn carries the page number, alongside the same bzps value of 12 that loadData sends.
			bparams.add(new BasicNameValuePair("pn", String.valueOf(nextPage)));
			bparams.add(new BasicNameValuePair("bzps", "12"));
			requestSortPage(requestUrl, bparams, -1);
		}
	}
	/**
	 * <br>功能简述:初始化加载进度条
	 */
	private void initProgressView()
	{
		progressView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.themestore_btmprogress, null);
	}

	/**
	 * 无数据
	 */
	private void initNoDataView()
	{
		noDataView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.themestore_nodata_tip, null);
		// The no-data view starts hidden and becomes visible only through showNoData.
		noDataView.setVisibility(View.GONE);
	}
	/**
	 * 显示加载条
	 */
	private void showProgress()
	{
		// loadingMore tracks the progress bar: it is set here and cleared in hideProgress.
		loadingMore = true;
		if (progressView != null)
		{
			progressView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * <br>功能简述:隐藏加载条
	 */
	final void hideProgress()
	{
		loadingMore = false;
		if (progressView != null)
		{
			progressView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示无数据
	 */
	final void showNoData()
	{
		if (noDataView != null)
		{
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏无数据
	 */
	final void hideNoData()
	{
		if (noDataView != null)
		{
			noDataView.setVisibility(View.GONE);
		}
	}
}
