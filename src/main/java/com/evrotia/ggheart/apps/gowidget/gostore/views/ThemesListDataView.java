/*
 * A vertical page made of a title, an optional tab bar and the list of the current tab. loadData
 * sends one StoreDataLoader request for the page url. In the result, a SortsBean builds the tabs
 * once and selects tab 0, which clears the list and asks for that tab's first page. A
 * ListElementBean goes straight into the list and marks the page as loaded. Tab and colour changes
 * reach handleItemAction and handleItemRefresh, both of which reload the current tab from its
 * first page.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTabsBar;
import com.evrotia.ggheart.apps.gowidget.gostore.component.ThemeTitle;
import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemDetailInfo;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.request.LoadCallback;
import com.evrotia.ggheart.apps.gowidget.gostore.request.StoreDataLoader;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * 主题列表页 (view type 2): a title, the page's sort tabs (ThemeTabsBar) when the page has them,
 * and the list of the current tab, loaded page by page as it is scrolled.
 */
public class ThemesListDataView extends BaseView implements LoadCallback {
	/** The tabs: ItemDetailInfo with the tab's name (category) and url (screenshot url). */
	ArrayList items = new ArrayList();
	/** The tab whose list shows. */
	int lastItemIndex = 0;
	/**
	 * The list itself, null after destroy; each use checks for null.
	 */
	SimpleThemesListView loader;
	/**
	 * Taken from params.sortKey and used only for the first request.
	 */
	private final String dataUrl;
	private StoreDataLoader dataLoader;
	private ThemeTabsBar tabsBar;
	private ThemeTitle titleView;
	/**
	 * Only a ListElementBean sets this, so a result holding only tabs leaves hasData true.
	 */
	private boolean loaded = false;

	public ThemesListDataView(Context context, TabItemParams params) {
		super(context, params);
		dataUrl = params.sortKey;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LayoutInflater inflater = LayoutInflater.from(context);
		titleView = (ThemeTitle) inflater.inflate(R.layout.themestore_toptitle, null);
		titleView.setTitle(params.title);
		addView(titleView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		loader = (SimpleThemesListView) inflater.inflate(R.layout.simple_theme_list_view, null);
		loader.setOnScrollListener(new ThemesScrollListener(this));
		addView(loader, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		dataLoader = new StoreDataLoader(context, this);
	}

	@Override
	public void loadData() {
		if (dataLoader != null) {
			// Request type 1; onResult does not look at the request type.
			dataLoader.requestDataAsync(1, dataUrl);
		}
	}

	/** True while nothing is loaded, so that the navigator asks for the data. */
	@Override
	public boolean hasData() {
		return !loaded;
	}

	@Override
	public ThemeTitle getThemeTitle() {
		return titleView;
	}

	@Override
	public void onResult(int requestType, int code, Object data) {
		// Here code 0 carries the data and code 2 the error, unlike SimpleThemesGridView, which
		// uses 2 and 3.
		if (code == 0 && data instanceof ArrayList) {
			for (Object bean : (ArrayList) data) {
				if (bean instanceof SortsBean) {
					setupTabs((SortsBean) bean);
				} else if (bean instanceof ListElementBean && loader != null) {
					// The page number comes from the bean itself, not from a counter kept here.
					loader.setElementsPage((ListElementBean) bean,
							((ListElementBean) bean).mCurrentPage);
					loaded = true;
				}
			}
		} else if (code == 2 && getContext() != null) {
			Toast.makeText(getContext(), R.string.http_exception, Toast.LENGTH_SHORT).show();
		}
	}

	private void setupTabs(SortsBean sorts) {
		// The tabsBar check builds the tabs only once, so a later SortsBean cannot add the same
		// tabs to items a second time.
		if (sorts.mSortElements == null || sorts.mSortElements.isEmpty() || tabsBar != null) {
			return;
		}
		for (SortsBean.SortElement element : sorts.mSortElements) {
			ItemDetailInfo tab = new ItemDetailInfo();
			tab.setCount(3);
			tab.setCategory(element.mName);
			// The tab's url is kept as the screenshot url; handleItemAction reads it back to load
			// the tab.
			tab.setScreenshotUrl(element.mUrl);
			items.add(tab);
		}
		tabsBar = (ThemeTabsBar) LayoutInflater.from(getContext()).inflate(R.layout.themestore_tabs,
				null);
		// The tab bar is coloured only when mColored is exactly 1.
		tabsBar.setData(items, sorts.mColored == 1, new ThemesListCallbackBridge(this));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// Index 1 puts the tab bar between the title at 0 and the list.
		addView(tabsBar, 1, params);
		// Selecting tab 0 right away loads its list without waiting for a tap.
		handleItemAction(0);
	}

	/** Shows the list of a tab. */
	void handleItemAction(int index) {
		// A page without tabs has no items, so this returns and a colour change there is stored
		// but loads nothing.
		if (index < 0 || index >= items.size() || loader == null) {
			return;
		}
		lastItemIndex = index;
		if (tabsBar != null) {
			tabsBar.selectTab(index);
		}
		// The list is cleared before the request so the new tab's first page replaces the old
		// rows.
		loader.refresh();
		loader.requestFirstPage(((ItemDetailInfo) items.get(index)).getScreenshotUrl());
	}

	/** Shows the current tab's list in another colour. */
	void handleItemRefresh(int color) {
		if (loader != null) {
			// The colour is set before the reload so the reload comes after the change.
			loader.setColor(color);
			handleItemAction(lastItemIndex);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// The data loader is released before the list is recycled; both become null, so a late
		// result changes nothing.
		if (dataLoader != null) {
			dataLoader.release();
			dataLoader = null;
		}
		if (loader != null) {
			loader.recycle();
			loader = null;
		}
	}
}
