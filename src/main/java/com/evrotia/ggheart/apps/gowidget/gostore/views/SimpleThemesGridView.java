/*
 * A ListView that shows one tab of a themes grid page, loading it page by page through
 * ThemeCategoryLoader with the tab's url, the current colour and the page number. Each result bean
 * from onResult is posted to GridMessageHandler as a message carrying the request type.
 * setElements and setSorts take a page, clearing first on type 1 and appending on type 2. Both
 * page kinds write the same currentPage and totalPage, which drive hasMore and loadNextPage. mode
 * picks which adapter refreshAdapters shows and getAdapter reports. release must come last: it
 * drops the loader, both adapters, the lists and the context.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemConfig;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.request.ThemeCategoryLoader;
import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主题网格: one tab of a themes grid page (R.layout.simple_theme_grid_view). It shows the
 * category's apps three to a row (ThemesAdapter), or its sorts (SortListAdapter), and loads
 * them page by page from the url the tab gives (ThemeCategoryLoader, colour filtered).
 */
public class SimpleThemesGridView extends ListView implements LoadCallback {
	/**
	 * Set to null by release; onResult checks it before showing a toast.
	 */
	Context context;
	/** 0 apps, 1 sorts: what the last page held. */
	int mode = 0;
	/** The statistics key of the items' source. */
	String typeKey = "";
	/**
	 * Both lists are final, so clearing and refilling them keeps the same list objects that were
	 * handed to the adapters' constructors.
	 */
	private final ArrayList elements = new ArrayList();
	private final ArrayList sorts = new ArrayList();
	private ThemesAdapter elementAdapter;
	private SortListAdapter sortAdapter;
	private ThemeCategoryLoader loader;
	/**
	 * onResult does not change the lists itself; it hands each bean to this handler as a message.
	 */
	private final GridMessageHandler handler = new GridMessageHandler(this);
	private int color = 0;
	/**
	 * Before any page arrives, currentPage 0 and totalPage 1 make hasMore true, so one page is
	 * always expected.
	 */
	private int currentPage = 0;
	private int totalPage = 1;
	/**
	 * Set true when a request goes out and false when any result comes back, whatever its code.
	 */
	private boolean loading = false;

	public SimpleThemesGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loader = new ThemeCategoryLoader(context, this);
		elementAdapter = new ThemesAdapter(context, elements);
		setAdapter(elementAdapter);
		setOnItemClickListener(new GridItemClickListener(this));
	}

	/** The tab's pages are always asked for again (the loader keeps no pages of a grid). */
	public void setCacheEnabled(boolean enabled) {
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * After page 3 of 3, 3 < 3 is false, so loadNextPage sends nothing.
	 */
	public boolean hasMore() {
		return currentPage < totalPage;
	}

	public boolean isListEmpty() {
		return elements.isEmpty() && sorts.isEmpty();
	}

	/** Request type 1: the first page of the tab's url in the current colour. */
	public void loadFirstPage(String url) {
		// loader is null after release, so a load requested after that does nothing and leaves
		// loading false.
		if (loader != null) {
			loading = true;
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("key_url_data", url);
			param.put("key_color", String.valueOf(color));
			// The type 1 comes back with the result as the message's arg1, so setElements and
			// setSorts clear the list before adding to it.
			loader.requestDataAsync(1, param);
		}
	}

	/** Request type 2: the page after the current one. */
	public void loadNextPage(String url) {
		if (loader != null && hasMore()) {
			loading = true;
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("key_url_data", url);
			param.put("key_color", String.valueOf(color));
			// With currentPage 2 this asks for page 3; the counters only move when that page's
			// bean is appended.
			param.put("key_page", String.valueOf(currentPage + 1));
			loader.requestDataAsync(2, param);
		}
	}

	@Override
	public void onResult(int type, int code, Object data) {
		// Here code 2 carries the data list and code 3 shows an error toast; any other code only
		// clears loading.
		loading = false;
		if (code == 2 && data instanceof ArrayList) {
			for (Object bean : (ArrayList) data) {
				if (bean instanceof BaseBean) {
					// Each bean becomes its own message with the request type in arg1, so one
					// result can add to both lists.
					Message msg = handler.obtainMessage();
					msg.obj = bean;
					msg.arg1 = type;
					handler.sendMessage(msg);
				}
			}
		} else if (code == 3 && context != null) {
			Toast.makeText(context, R.string.http_exception, Toast.LENGTH_SHORT).show();
		}
	}

	/** A page of apps; type 1 (a first page) replaces what is shown. */
	public void setElements(ListElementBean bean, int type) {
		if (type == 1) {
			elements.clear();
		}
		// With type 2 nothing is cleared and the page is added after the rows already shown.
		appendElements(bean);
		refreshAdapters();
	}

	public void setSorts(SortsBean bean, int type) {
		if (type == 1) {
			sorts.clear();
		}
		appendSorts(bean);
		refreshAdapters();
	}

	public void appendElements(ListElementBean bean) {
		if (bean == null || bean.mElementsList == null) {
			return;
		}
		// The counters come from whichever bean was appended last, whether it held apps or sorts.
		currentPage = bean.mCurrentPage;
		totalPage = bean.mTotalPage;
		for (ListElementBean.Element element : bean.mElementsList) {
			// Elements that are not SoftwareElement are skipped, so positions count only the rows
			// added.
			if (element instanceof ListElementBean.SoftwareElement) {
				ListElementBean.SoftwareElement app = (ListElementBean.SoftwareElement) element;
				ItemDetailInfo info = new ItemDetailInfo();
				info.setCount(1);
				// StoreDownloader.download(Context, ItemDetailInfo) reads reviewCount as the task
				// and detail id, summary as the package and apk name, and extras url 1 or 2 as the
				// direct or market link.
				info.setReviewCount(app.mImgId);
				info.setStatus(app.mLogoIconId);
				info.setCategory(app.mName);
				info.setUrl(app.mVersion);
				info.setScore(app.mVersionCode);
				info.setFlags(app.mPrice);
				info.setExtras(app.mUrlMap);
				info.setTitle(app.mId);
				info.setSummary(app.mPkgName);
				// 1-based and continuing across pages: after 20 rows, the first row of the next
				// page gets 21.
				info.setPosition(elements.size() + 1);
				elements.add(info);
			}
		}
		// Runs over the whole list after each page, not just over the rows added.
		ImageUtils.refreshItemStates(context, elements);
	}

	public void appendSorts(SortsBean bean) {
		if (bean == null || bean.mSortElements == null) {
			return;
		}
		currentPage = bean.mCurrentPage;
		totalPage = bean.mTotalPage;
		for (SortsBean.SortElement element : bean.mSortElements) {
			ItemConfig config = new ItemConfig();
			config.setMode(element.mChildType);
			config.setLabel(element.mUrl);
			config.setPath(element.mName);
			config.setSubtitle(String.valueOf(element.mCount));
			config.setId(element.mId);
			config.setTag(element.mImgId);
			sorts.add(config);
		}
	}

	/** Shows the adapter of what was loaded last. */
	public void refreshAdapters() {
		// With mode 1 but no sorts loaded, the apps adapter refreshes instead.
		if (mode == 1 && !sorts.isEmpty()) {
			if (sortAdapter == null) {
				sortAdapter = new SortListAdapter(context, sorts);
			}
			// Uses super.getAdapter because the override reports sortAdapter whenever mode is 1,
			// so comparing against it would skip the setAdapter.
			if (super.getAdapter() != sortAdapter) {
				setAdapter(sortAdapter);
			}
			sortAdapter.notifyDataSetChanged();
		} else if (elementAdapter != null) {
			// reloadRows runs before the notify so the change is announced after the adapter's
			// rows are rebuilt.
			elementAdapter.reloadRows();
			elementAdapter.notifyDataSetChanged();
		}
	}

	/** Forgets the loaded pages, so that the next load starts again. */
	public void refresh() {
		elements.clear();
		sorts.clear();
		// Back to the starting counters, so hasMore is true again and the next page asked for is
		// page 1.
		currentPage = 0;
		totalPage = 1;
		refreshAdapters();
	}

	@Override
	public ListAdapter getAdapter() {
		return mode == 1 && sortAdapter != null ? sortAdapter : elementAdapter;
	}

	public void release() {
		// The list lets go of its adapter before the adapters are released.
		setAdapter(null);
		if (loader != null) {
			loader.release();
			loader = null;
		}
		if (sortAdapter != null) {
			sortAdapter.release();
			sortAdapter = null;
		}
		if (elementAdapter != null) {
			elementAdapter.release();
			elementAdapter = null;
		}
		elements.clear();
		sorts.clear();
		context = null;
	}
}
