/*
 * Shows search results for a keyword and type taken from the tab tag, with a count line above a
 * themes list. The constructor parses the tag, builds the layout and asks SearchPageLoader for
 * page 1; the loader reports back through onResult. Each successful page updates the count and
 * fills the list. While the network is up and the list has more pages, it also requests the next
 * page right away. A failure with an empty list swaps the count and list for an empty-state view.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeEventListener;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.request.SearchPageLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultView extends BaseView implements LoadCallback {

	// 搜索结果数
	private TextView countView;
	
	SimpleThemesListView themesList;

    SearchPageLoader statsManager = null;
    
	/**
	 * 列表回调函数
	 */
	private ThemeEventListener listCallback = null;

	/**
	 * 列表滚动监听
	 */
	private AbsListView.OnScrollListener scrollListener;

	/**
	 * Sent as key_search_source with every page request.
	 */
	private final String sourceSearch = "1";
	/**
	 * Source key given to the list for non-wallpaper results.
	 */
	private final String listTypeId = "8889"; 
	
	// 标题
	private ThemeTitle titleView;
	
	private RelativeLayout emptyView;
	
	Context context;
	
	String searchKey;

	String searchType;

	public SearchResultView(Context context, TabItemParams tab) {
		super(context, tab);

		this.context = context;
		
		String extraInfo = String.valueOf(tab.tag);
		if(extraInfo != null) {
			// Splits the tag written by SearchInputView.performSearch: "dog#@%2" gives searchKey
			// "dog" and searchType "2". A tag without "#@%" leaves searchType null.
			String[] extraInfoArr = extraInfo.split("#@%");
			if(extraInfoArr != null && extraInfoArr.length > 0) {
				searchKey = extraInfoArr[0];
				if(extraInfoArr.length > 1) {
					searchType = extraInfoArr[1];
				}
			}
		}

		statsManager = new SearchPageLoader(context, this);
		
		initScrollListener();
		initLayout(context, tab);
		// These run before the first request, because the list created in initLayout takes
		// scrollListener and shown results need listCallback.
		initLoader();

		if (themesList != null && statsManager != null) {
			HashMap<String, String> headerParams = new HashMap<String, String>();
			headerParams.put("key_page", "1");
			headerParams.put("key_search_key", searchKey);
			headerParams.put("key_search_type", searchType);
			headerParams.put("key_search_source", sourceSearch);
			// The first request uses action 1 and page "1"; the loader answers through onResult.
			statsManager.requestData(1, headerParams);
		}
	}

	/**
	 * 初始化回调函数
	 */
	private void initLoader() {
		listCallback = new SearchResultListener(this);
	}

	private void initLayout(Context context, TabItemParams tab) {
		setBackgroundColor(Color.WHITE);
		setOrientation(LinearLayout.VERTICAL);

		initEmptyView();
		addTitle(tab.title);
		addCountView();
		addResultList();
	}
	
	private void initEmptyView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated once here but attached only by showEmptyView.
        emptyView = (RelativeLayout)mInflater.inflate(R.layout.themestore_nodata_tip_full, null);
	}
	
	private String getResultText(int resultCounts) {
		// Fills the result-count string resource with searchKey and the count.
		return String.format(context.getString(R.string.themestore_search_return_result), searchKey, resultCounts);
	}
	
	private void addTitle(String title) {
		if(context == null) {
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleView = (ThemeTitle) inflater
				.inflate(R.layout.themestore_toptitle, null);

		String titleText = title;
		titleView.setTitle(titleText);
		titleView.setBackgroundResource(R.drawable.mytheme_title_bg);		
		titleView.showSearch();
		titleView.hideUpdate();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(titleView, params);
	}
	
	private void addCountView() {
		if(context == null) {
			return;
		}
		countView = new TextView(context);
		countView.setTextColor(0xff000000);
		countView.setBackgroundResource(R.drawable.themestore_themedataview_tab);

		countView.setGravity(Gravity.CENTER_VERTICAL);
		countView.setTextSize(16);

		countView.setPadding(ImageUtils.dpToPx(context, 20), 0 ,0 , 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(countView, params);
	}
	
	private void addResultList() {
		themesList = createResultList();
		if(themesList != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			addView(themesList, params);		
		}
	}
	
	/**
	 * 加载成功后显示列表
	 */
	private void showResults(ArrayList data, int page) {
		if(data == null || data.size() == 0) {
			return;
		}

		// Only the first bean decides how the whole list is shown.
		BaseBean bean = (BaseBean) data.get(0);
		if (bean == null) {
			return;
		}
		// Recreates the list if releaseList has cleared it.
		if(themesList == null) {
			addResultList();
		}
		
		if(bean instanceof ListElementBean) {
			ListElementBean entranceBean = (ListElementBean)bean;
			if (themesList != null) {				
				// A null searchType is treated as a non-wallpaper type. "5" is wallpaper, since the input view sends its
				// type index plus one (4 + 1).
				if("5".equals(searchType)) { // 换壁纸另外的逻辑
					themesList.setWallpapers(entranceBean, searchKey, page);
				} else {
					themesList.setSourceKey(listTypeId);
					themesList.setElements(entranceBean);
					themesList.setComponent(listCallback);
				}
			}
		} else if(bean instanceof SortsBean) {
			// Category results go to setSorts instead of the element or wallpaper paths.
			SortsBean sortsBean = (SortsBean)bean;
			if(themesList != null) {
				themesList.setSorts(sortsBean);
			}
		}
	}
	
	private void initScrollListener() { 

        scrollListener = new SearchResultScrollListener(this);        
	}
	
	private SimpleThemesListView createResultList() {
		SimpleThemesListView list = null;
		if(context != null) {		
			LayoutInflater mInflater = LayoutInflater.from(context);
			list = (SimpleThemesListView)mInflater.inflate(R.layout.simple_theme_list_view, null);
			if (list != null) {
				list.setOnScrollListener(scrollListener);
			    list.setCacheEnabled(false);
			}
		}
		return list;
	}
	
	private void showEmptyView() {
		// The count line and list are detached but the list field is kept, so a later success
		// still finds themesList non-null.
		removeView(countView);
		removeView(themesList);

		if (emptyView != null) {
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Removing first keeps emptyView from being added twice, which addView would reject
			// because a view can have only one parent.
			removeView(emptyView);
			addView(emptyView, params);
		}
	}
	
	@Override
	public void loadData() {
	}

	@Override
	public boolean hasData() {
		return false;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		
		// Clearing context makes addTitle, addCountView and createResultList do nothing if called
		// afterwards.
		context = null;
		scrollListener = null;
		emptyView = null;
		searchKey = null;
		
		if(statsManager != null) {
			statsManager.release();
		}
		releaseTitle();		
		releaseList();	
		
	}

	private void releaseList() {
		if(themesList != null) {
			removeView(themesList);
			themesList.setOnScrollListener(null);
			themesList.recycle();
			themesList = null;
		}
	}

	private void releaseTitle() {
		if(titleView != null) {
			titleView.recycle();
			titleView = null;
		}
	}
	@Override
	public ThemeTitle getThemeTitle() {
		return titleView;
	} 

	@Override
	public void onPause() {
		super.onPause();
		
		if(themesList != null) {
			// Refreshes the visible rows on pause; the adapter is cast to StoreListAdapter.
			StoreListAdapter adapter = (StoreListAdapter) themesList.getAdapter();
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 回调函数
	 * 
	 * @param action
	 *            1:加载数据 2:加载更多
	 * @param status
	 *            1:发送请求 2:成功 3:失败
	 * @param object
	 *            数据
	 */
	@Override
	public void onResult(int action, int status, Object object) {
		// Both actions share dispatchMessage; any other action is ignored.
		switch (action) {
		case 1:
			dispatchMessage(status, object, action);
			break;
		case 2:
			dispatchMessage(status, object, action);
			break;
		}
	}
	
	private void dispatchMessage(int status, Object object, int action) {
        switch(status) {
		case 2:
			if(object != null && object instanceof ArrayList) {
				ArrayList listData = (ArrayList) object;
				if(listData != null && listData.size() > 0) {
					BaseBean baseBean = (BaseBean)listData.get(0);
					// The total stays 0 unless the first bean is a ListElementBean, whose
					// mTotalNum is used.
					int totalNum = 0;
					if(baseBean != null && baseBean instanceof ListElementBean) {
						ListElementBean bean = (ListElementBean)baseBean;
						if(bean != null) {
							totalNum = bean.mTotalNum;
						}
					}
					
					if(countView != null) {
						String format = getResultText(totalNum);
						countView.setText(format);
					}
					
					showResults(listData, action);
					// Loads ahead: after each page the next one (current page plus one) is
					// requested at once with action 3, as long as the network is up and
					// hasMorePages reports more.
					if (NetworkUtil.isNetworkAvailable(context) && statsManager != null && themesList != null &&
							themesList.hasMorePages()) {
						HashMap<String, String> headerParams = new HashMap<String, String>();
						headerParams.put("key_page", String.valueOf(themesList.getCurrentPage() + 1));
						headerParams.put("key_search_key", searchKey);
						headerParams.put("key_search_type", searchType);
						headerParams.put("key_search_source", sourceSearch);
						statsManager.requestData(3, headerParams);
					}
				}
			}
			break;
		case 3:
			// The empty view replaces the list only when nothing has loaded; a failed later page
			// keeps the shown rows, and the toast appears in both cases.
			if (themesList != null && themesList.isAdapterEmpty()) {
				showEmptyView();
			}
			if (context != null) {
				Toast.makeText(context, R.string.http_exception, Toast.LENGTH_SHORT).show();
			}
			break;
        case 1:
        	// While a request is in flight the count reads zero and the list shows its empty
        	// state.
        	if(countView != null){
        		String tip = getResultText(0);
        		countView.setText(tip);
        	}
        	if(themesList != null) {
        		themesList.showEmptyState();
        	}
        	break;
        }
    }
	

}
