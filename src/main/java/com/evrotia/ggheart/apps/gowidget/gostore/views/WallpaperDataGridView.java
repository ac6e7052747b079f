/*
 * Shows one category of wallpapers as a paged grid, fed by a ThemeListLoader that reports back
 * through onResult. loadFirstPage and loadNextPage post asynchronous requests that carry the
 * category URL and the color. handleResult passes each returned WallpaperListElementBean to
 * addElements, which also updates the paging counters. A first-page result (action 1) replaces the
 * lists and later pages append to them. The adapter's loading is stopped when the last page
 * arrives or a request fails, and recycle drops every reference so the view can no longer request
 * data.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.WallpaperElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.WallpaperListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.request.ThemeListLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.util.NetworkUtil;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WallpaperDataGridView extends GridView implements LoadCallback {
	private WallpaperGridAdapter adapter;
	/**
	 * Backing list shared with the adapter, which is built on this same instance, so it is cleared
	 * and filled in place rather than replaced.
	 */
	private ArrayList elements;
	/**
	 * Starting at page 0 of 1 makes hasMorePages true before any page has arrived.
	 */
	private int currentPage = 0;
	private int totalPage = 1;
	private int typeId = 0;
	Context context = null;
	private ThemeListLoader loader = null;
	/**
	 * Set when a request is posted and cleared in handleResult; WallpaperDataView checks it
	 * through isRequesting to avoid a second first-page request.
	 */
	private boolean loading = false;
	String sortUrl;
	/**
	 * iconList, packageList and idList are created lazily in addElements and kept parallel to
	 * elements, so index i in each describes the same wallpaper.
	 */
	ArrayList iconList;
	ArrayList packageList;
	ArrayList idList;
	private int color;

	public WallpaperDataGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		loader = new ThemeListLoader(context, this);
		setupAdapter();
	}

	private void setupAdapter() {
		elements = new ArrayList();
		adapter = new WallpaperGridAdapter(context, elements);
		setAdapter(adapter);
		// Puts the adapter into its loading state before any data exists; clearAdapter is what
		// stops it.
		refreshAdapter();
		this.setOnItemClickListener(new WallpaperItemClickListener(this));
	}

	public boolean isEmpty() {
		// Also true after recycle, when elements is null.
		if (elements == null || (elements != null && elements.size() <= 0)) {
			return true;
		} else {
			return false;
		}
	}

	public void clearAdapter() {
		if (adapter != null) {
			adapter.stopLoading();
		}
	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.startLoading();
		}
	}

	public void addElements(WallpaperListElementBean pageData, int type) {
		if (pageData != null && pageData.mElementsList != null
				&& pageData.mElementsList.size() != 0) {
			this.typeId = pageData.mTypeId;
			this.currentPage = pageData.mCurrentPage;
			this.totalPage = pageData.mTotalPage;
			// Reaching the last page stops the adapter's loading; for example, a bean for page 3
			// of 3 triggers it.
			if (currentPage >= totalPage) {
				clearAdapter();
			}
			if (iconList == null) {
				iconList = new ArrayList();
			}
			if (idList == null) {
				idList = new ArrayList();
			}
			if (packageList == null) {
				packageList = new ArrayList();
			}

			// type 1 is the first page: start over
			if (type == 1) {
				elements.clear();
				iconList.clear();
				idList.clear();
				packageList.clear();
			}

			fillLists(pageData, elements, packageList, iconList, idList);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else {
			// A missing or empty page is treated as the end of data.
			clearAdapter();
		}
	}

	private void fillLists(WallpaperListElementBean pageData,
			ArrayList elements, ArrayList packages, ArrayList icons, ArrayList ids) {
		if (pageData != null && elements != null) {
			int count = 0;
			if (pageData.mElementsList != null) {
				count = pageData.mElementsList.size();
			}
			for (int i = 0; i < count; i++) {
				WallpaperElement element = pageData.mElementsList.get(i);
				// Null elements are skipped in all four lists, which keeps the lists the same
				// length.
				if (element != null) {
					elements.add(element);
					// Ids are stored as strings, so elementId 42 becomes "42".
					String eId = String.valueOf(element.elementId);
					ids.add(eId);
					packages.add(element.pkgName);
					icons.add(element.imgUrl);
				}
			}
		}
	}

	@Override
	public void onResult(int action, int status, Object data) {
		// Only actions 1 and 2 reach handleResult. The action is passed on as the addElements
		// type, so a first-page result clears the lists and a next-page result appends.
		switch (action) {
		// first page
		case 1: {
			handleResult(status, data, action);
		}
			break;
		// next page
		case 2: {
			handleResult(status, data, action);
		}
			break;
		default:
			break;
		}
	}

	private void handleResult(int status, Object data, int action) {
		// Cleared before the status check, so any outcome, including an unknown code, ends the
		// request.
		loading = false;
		switch (status) {
		// failed
		case 1:
			clearAdapter();
			break;

		// succeeded
		case 2: {
			if (data != null && data instanceof ArrayList) {
				ArrayList beans = (ArrayList) data;
				if (beans == null || beans.size() == 0) {
					break;
				}
				Iterator it = beans.iterator();
				while (it.hasNext()) {
					BaseBean value = (BaseBean) it.next();
					if (value != null && value instanceof WallpaperListElementBean) {
						// Beans in one result are applied in order. With action 1, each bean
						// clears the lists first, so only the last bean's elements remain.
						addElements((WallpaperListElementBean) value, action);
					}
				}
			}
			// fetch the following page in the background while online
			if (loader != null && NetworkUtil.isNetworkAvailable(context) && hasMorePages()) {
				requestPage();
			}
		}
			break;
		// network exception
		case 3: {
			clearAdapter();
			if (context != null) {
				Toast.makeText(this.context, R.string.http_exception, Toast.LENGTH_SHORT).show();
			}
		}
			break;
		default:
			break;
		}
	}

	public boolean isRequesting() {
		return loading;
	}

	/**
	 * Afterwards loader and context are null, so the load methods send no request and the view
	 * cannot be reused.
	 */
	public void recycle() {
		this.setAdapter(null);
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		if (elements != null) {
			Iterator it = elements.iterator();
			while (it.hasNext()) {
				WallpaperElement element = (WallpaperElement) it.next();
			}
			elements.clear();
			elements = null;
		}
		if (loader != null) {
			loader.release();
			loader = null;
		}
		if (idList != null) {
			idList.clear();
			idList = null;
		}
		if (packageList != null) {
			packageList.clear();
			packageList = null;
		}
		if (iconList != null) {
			iconList.clear();
			iconList = null;
		}
		context = null;
	}

	public boolean hasMorePages() {
		return (currentPage < totalPage);
	}
	
	public void setColor(int color){
		this.color = color;
	}

	public void loadFirstPage(String url) {
		loading = true;
		if (loader != null) {
			HashMap map = new HashMap();
			map.put("key_url_data", url);
			map.put("key_color", String.valueOf(color));
			// Action 1 marks this as a first page, so the result replaces the grid contents.
			// loading stays true until handleResult runs.
			loader.requestDataAsync(1, map);
		}
	}

	public void loadNextPage(String url) {
		loading = true;
		if (loader != null && currentPage < totalPage) {
			HashMap map = new HashMap();
			map.put("key_url_data", url);
			map.put("key_color", String.valueOf(color));
			// Requests one page past the last one received; for example, page 2 after page 1 of 5.
			map.put("key_page", String.valueOf(currentPage + 1));
			loader.requestDataAsync(2, map);
		}
	}

	public void requestPage() {
		if (loader != null && currentPage < totalPage) {
			// Unlike loadNextPage, this passes only the page number, as an Integer, under action
			// 3.
			loader.requestDataAsync(3, currentPage + 1);
		}
	}

	public void setSortUrl(String url) {
		sortUrl = url;
	}

	public void clearElements() {
		if (elements != null) {
			// Only elements is emptied here. The icon, id and package lists keep their entries
			// until the next first-page result clears them.
			elements.clear();
		}
		if (adapter != null) {
			adapter.startLoading();
			adapter.notifyDataSetChanged();
		}
	}

}
