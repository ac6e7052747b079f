/*
 * Shows one store category's items in a grid inside a RelativeLayout. loadSort records the
 * category and requests its url with "category"="1". requestData first asks ViewCacheManager for a
 * cached result and posts it to the content handler as message 1, then sends the network request
 * when nothing was cached or the cache says it needs refreshing. Requests carry a
 * GoStoreWidget42ContentRequestCallback and a ResponseParser. appendElements turns software
 * elements into ItemDetailInfo entries behind one ImageAdapter, replacing the list when its button
 * value is 1 and appending otherwise. The back button resets paging and sends BACK_TO_MAIN to the
 * parent's handler, and the more button opens the store at this category.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.utils.net.request.HttpRequest;
import com.evrotia.ggheart.apps.gowidget.gostore.GoStoreManager;
import com.evrotia.ggheart.apps.gowidget.gostore.cache.ViewCacheManager;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestBuilder;
import com.evrotia.ggheart.apps.gowidget.gostore.net.RequestManager;
import com.evrotia.ggheart.apps.gowidget.gostore.net.ResponseParser;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.request.ThemeCategoryLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.util.StoreDownloader;
import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.ResourceInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;

import go.launcher.theme.KissMe.R;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * GoStore 4*2 内容view，用于显示分类列表
 *
 */
public class GoStoreWidget42ContentView extends RelativeLayout implements android.view.View.OnClickListener, LoadCallback{
	private final int modeMain = 0;
	private final int modeSort = 1;	
	private final int modeDetail = 2;	
	
	
	Context context = null;
	/**
	 * setOnLongClickListener stores the listener here instead of passing it to the superclass, so
	 * this view never registers it itself.
	 */
	private OnLongClickListener longClickListener = null;	
	private GoStoreWidget42Handler callback = null;	
	Handler handler = null;
	private String sortName = "";
	private int sortId = 0;
	private byte sortType = 0;
	private String sortUrl = "";
	String lastUrl ="";
	
	int pageIndex = 0;
	//title
	private TextView titleText = null;
	private ImageView backButton = null;
	private TextView moreButton = null;
	
	private GridView gridView = null;
	private RequestManager requestManager = null;
	ThemeCategoryLoader contentController = null;	
	
	/**
	 * Both page counters are overwritten by each ListElementBean passed to appendElements, and
	 * reset sets them back to zero.
	 */
	int currentPage = 0;
	int totalPage = 0;

	/**
	 * appendElements changes this list in place and only notifies an adapter that already exists,
	 * so its contents and the adapter must stay paired.
	 */
	private ArrayList elements = null;
	ImageAdapter contentAdapter = null;
	int widgetId = -1;
	public GoStoreWidget42ContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GoStoreWidget42ContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		// The GoStoreManager and RequestManager init calls run before requestManager is read from
		// getInstance.
		GoStoreManager.init(context);
		GoStoreManager.stopLoading();
		RequestManager.init(context);
		requestManager = RequestManager.getInstance();
		contentController = new ThemeCategoryLoader(context, this);
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		longClickListener = l;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The handler is created before the views are bound, and both must exist before loadSort,
		// because dispatchCached can only deliver cached data when handler is non-null.
		createHandler();
		bindViews();
	}

	public void setWidgetId(int id){
		widgetId = id;
	}	

	public void loadSort(ResourceInfo info){
		if (info != null){
			sortId = info.width;
			sortName = info.name;
			sortUrl = info.path;
			sortType = info.level;
			
			if (titleText != null){
				titleText.setText(sortName);
			}			
			ArrayList params = new ArrayList();			
			params.add(new BasicNameValuePair("category", "1"));
			// Button value 1 travels in the cached message's arg1 and in the request callback; in
			// appendElements, 1 means the new results replace the current list.
			requestData(sortUrl, params, -1, 1);
			
		}
	}	
	
	private void requestData(String url, List params, int modeValue, int btnValue) {
		boolean noNeedRequest = false;
		HttpRequest request = buildRequest(url, params, modeValue, btnValue);
	
		if (request != null) {
			noNeedRequest = dispatchCached(request, btnValue);
			// Cached with needsRefresh false posts only the cached data; cached with needsRefresh
			// true posts it and also fetches; not cached only fetches.
			if (!noNeedRequest || ViewCacheManager.needsRefresh) {
				sendRequest(request);
			}
		}
	}
	
	private void sendRequest(HttpRequest request) {
		if (request != null && requestManager != null) {
			requestManager.execute(request);
		}
	}
	
	// 缓存中已有数据时直接发给handler
	private boolean dispatchCached(HttpRequest originalRequest, int btnValue) {
		boolean result = false;
		if (originalRequest != null) {
			ViewCacheManager cacheManger = ViewCacheManager.getInstance();
			if (cacheManger != null) {
				Object elements = cacheManger.loadSync(2, originalRequest);
				if (elements != null) {
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.arg1 = btnValue;
						Bundle data = new Bundle();
						data.putSerializable("data", (Serializable) elements);
						msg.setData(data);
						handler.sendMessage(msg);
					}
					// True marks a cache hit even when handler is null and nothing was posted, so
					// a hit alone can suppress the request.
					result = true;
				}
			}
		}
		return result;
	}
	
	private void createHandler(){
		handler = new GoStoreWidget42ContentHandler(this);
	}
	
	String getFirstSortUrl(SortsBean bean){
		ArrayList sortElements = bean.mSortElements;
		// Returns the url of the first sort element, or null when the bean has no sort elements.
		if (sortElements != null && sortElements.size() > 0){
			SortsBean.SortElement ele = (SortsBean.SortElement)sortElements.get(0);
			return ele.mUrl;
		}
		return null;
	}	
	
	/**
	 * Drops the list and adapter references without touching the grid, so the next appendElements
	 * builds a new list and adapter and sets it on the grid.
	 */
	public void reset() {
		if (elements != null) {
			elements.clear();
			elements = null;
		}
		if (contentAdapter != null) {
			contentAdapter = null;
		}	
		currentPage = 0;
		totalPage = 0;
		pageIndex = 0;		
	}
	
	public void release() {
		// reset runs first, then the child views and every reference are dropped, so later
		// callbacks hit null guards; for example, appendElements returns at once when gridView is
		// null.
		reset();
		removeAllViews();
		if (elements != null) {
			for (ItemDetailInfo info : (ArrayList<ItemDetailInfo>) elements) {
				if (info != null) {
					info.reset();
				}
			}
			elements.clear();
			elements = null;
		}
		if (contentAdapter != null) {
			contentAdapter.release();
			contentAdapter = null;
		}
		if (backButton != null) {
			backButton = null;
		}
		if (gridView != null) {
			gridView = null;
		}
		if (handler != null) {
			handler = null;
		}
		if (requestManager != null) {
			requestManager = null;
		}
		if (longClickListener != null) {
			longClickListener = null;
		}
		if (moreButton != null){
			moreButton = null;
		}
		if (callback != null){
			callback  = null;
		}
		if (contentController != null){
			contentController.release();
			contentController = null;
		}
		if (titleText != null){
			titleText = null;
		}
	}
	
	void appendElements(ListElementBean bean, int btnValue) {
		if (gridView == null) {
			return;
		}
		ArrayList list = bean.mElementsList;
		// The page counters update before the list checks, so even an empty page still records its
		// paging.
		this.currentPage = bean.mCurrentPage;
		this.totalPage = bean.mTotalPage;
		if (list == null) {
			return;
		}
		int sizeX = list.size();
		if (sizeX <= 0) {
			return;
		}
		if (elements == null) {
			elements = new ArrayList();
		} 
		// Value 1, as sent by loadSort, replaces the current items; handleData passes 2, which
		// appends.
		if (btnValue == 1) {
			elements.clear();
		}
		for (int x = 0; x < sizeX; x++) {
			ItemDetailInfo eleDetail = new ItemDetailInfo();
			ListElementBean.Element ele = bean.mElementsList.get(x);
			// Only elements whose mDateType is 1 are kept; for instance, a page of 10 with 3 such
			// elements adds 3 items.
			if (ele.mDateType == 1) {
				ListElementBean.SoftwareElement softw = (ListElementBean.SoftwareElement) ele;
				eleDetail.setCount(1);
				eleDetail.setReviewCount(softw.mImgId);
				eleDetail.setStatus(softw.mLogoIconId);
				eleDetail.setCategory(softw.mName);
				eleDetail.setInstalls(softw.mType);
				eleDetail.setUrl(softw.mVersion);
				eleDetail.setScore(softw.mVersionCode);
				eleDetail.setPrice(softw.mPrice);
				eleDetail.setRank(softw.mSize);

				eleDetail.setPreviewUrl(softw.mUpdateTime);
				eleDetail.setExtras(softw.mUrlMap);
				eleDetail.setDownloadUrl(softw.mDetail);

				eleDetail.setTitle(softw.mId);
				eleDetail.setSummary(softw.mPkgName);

				eleDetail.setSource(softw.mSource);
				eleDetail.setAuthor(softw.mCallbackUrl);
				eleDetail.setHot(softw.mIsHot);
				eleDetail.setFileSize(softw.mIsNew);
				eleDetail.setChecksum(softw.mStar);

				eleDetail.setPageCount(softw.mDownloadCount);

				elements.add(eleDetail);
			}
		}
		// The first non-empty batch creates the adapter and attaches it to the grid; later batches
		// only notify it.
		if (contentAdapter == null) {
			contentAdapter = new ImageAdapter(this, context, elements);
			gridView.setAdapter(contentAdapter);
		} else {
			contentAdapter.notifyDataSetChanged();
		}
	}	
	
	private HttpRequest buildRequest(String url, List params, int modeID, int buttonID) {
		HttpRequest request = null;
		try {
			// Builds the POST body from the params and mode; an IllegalArgumentException or
			// URISyntaxException here or in the HttpRequest constructor yields null, and
			// requestData then sends nothing.
			byte[] postData = RequestBuilder.build(context, params, modeID);
			GoStoreWidget42ContentRequestCallback callBack = new GoStoreWidget42ContentRequestCallback(this, buttonID);
			request = new HttpRequest(url, postData, callBack);
			request.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			ResponseParser parser = new ResponseParser();
			request.setParser(parser);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return request;
	}	
	
	private void bindViews(){
		gridView= (GridView)findViewById(R.id.content_view);
		// Turning off focus in touch mode lets touches go straight to the item click listener.
		gridView.setFocusableInTouchMode(false);
		gridView.setOnScrollListener(new GoStoreWidget42ContentScrollListener(this));
		gridView.setOnItemClickListener(new ContentItemClickListener(this));
		
		titleText = (TextView)findViewById(R.id.title_text);
		backButton = (ImageView)findViewById(R.id.title_back);
		moreButton = (TextView)findViewById(R.id.more_button);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);		
	}

    /**
     * @param callback the callback to set
     */
    public void setCallback(GoStoreWidget42Handler callback) {
            this.callback = callback;
    }

	@Override
	public void onClick(View v) {
		if (v == backButton){
			if (callback != null){
				// Paging and items are cleared before the parent switches back, so reopening a
				// category starts empty.
				reset();
				Message msg = callback.obtainMessage();		
				msg.what = GoStoreWidget42.BACK_TO_MAIN;
				callback.sendMessage(msg);
			}
		}
		else if (v == moreButton){
			// With category name Hot, id 3, type 1 and url u, this builds "sort/Hot/3/1/u".
			String title = "sort" + "/" + sortName + "/" + sortId + "/" + (int)sortType + "/" + sortUrl;
			
			StoreDownloader.openStore(context, widgetId, title);			
		}

	}

	@Override
	public void onResult(int nResultCode, int nOperation, Object data) {
		// Only result codes 1 and 2 carry data to handle; any other code is ignored.
		switch (nResultCode){
		case 1:
		case 2:
			handleData(nOperation,data);
			break;
		}
		
	}
	
	private void handleData(int operation, Object data){
		// Each ListElementBean in one result is appended with value 2, so several beans in one
		// result add up instead of replacing each other.
		if (data != null && data instanceof ArrayList){
			ArrayList beans = (ArrayList) data;
			if (beans != null && beans.size() != 0){
				Iterator ite = beans.iterator();
				while (ite.hasNext()) {
					BaseBean baseBean = (BaseBean)ite.next();
					if (baseBean != null){
						if (baseBean instanceof ListElementBean){
							appendElements((ListElementBean)baseBean, 2);
						}
					}
				}
			}
		}	
	}
	
	public void setColumns(int column){
		// Ignored before the views are bound or after release, since gridView is null then.
		if (gridView != null){
			gridView.setNumColumns(column);
		}
	}
}
