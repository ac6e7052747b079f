/*
 * Handler that turns a list of beans delivered in a Message into sort tabs on the owning GoStore.
 * Each SortsBean adds a leading "main" tab plus one tab per sort element, and it records each
 * element's tab position in store.badgeCounts, keyed by sort type or by id. The store's current
 * sortType or sortId is then looked up to choose the selected tab. The tab bar is made visible
 * unless a search input or search result view is showing.
 */
package com.evrotia.ggheart.apps.gowidget.gostore;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.gowidget.gostore.model.ItemMeta;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;
import com.evrotia.ggheart.apps.gowidget.gostore.views.BaseView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SearchInputView;
import com.evrotia.ggheart.apps.gowidget.gostore.views.SearchResultView;

import java.util.ArrayList;
import java.util.HashMap;

class SortsHandler extends Handler {

	final GoStore store;

	SortsHandler(GoStore store) {
		super();
		this.store = store;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Without a tab view the message is ignored entirely, and badgeCounts is not rebuilt.
		if (store.sortTabView != null) {
			ArrayList beans = message.obj != null ? (ArrayList) message.obj
					: null;
			if (beans != null && beans.size() > 0 && beans != null
					&& beans.size() > 0) {
				int beanCount = beans.size();
				ArrayList tabItems = new ArrayList();
				for (int j = 0; j < beanCount; j++) {
					BaseBean bean = (BaseBean) beans.get(j);
					if (bean instanceof SortsBean) {
						ItemMeta mainItem = new ItemMeta();
						mainItem.setKind((byte) 0);
						mainItem.setCode("main");
						tabItems.add(mainItem);
						// The map is replaced for every SortsBean, so with several SortsBeans only
						// the last one's positions survive, although the tabs of all of them are
						// appended.
						store.badgeCounts = new HashMap();
						ArrayList elements = ((SortsBean) bean).mSortElements;
						int elementCount = elements.size();
						for (int k = 0; k < elementCount; k++) {
							com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean.SortElement element = (com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean.SortElement) elements
									.get(k);
							ItemMeta elementItem = new ItemMeta();
							int elementId = element.mId;
							elementItem.setSequence(elementId);
							elementItem.setUrl(element.mImgId);
							elementItem.setLabel(element.mImgId2);
							elementItem.setCode(element.mUrl);
							elementItem.setToken(element.mName);
							elementItem.setKind(element.mChildType);
							tabItems.add(elementItem);
							String key;
							// This key choice must match the lookup below. With hasSortType, the
							// map is keyed by mProperType and read with sortType; otherwise it is
							// keyed by mId and read with sortId.
							if (store.hasSortType) {
								key = String.valueOf(element.mProperType);
							} else {
								key = String.valueOf(elementId);
							}
							// Position k+1 accounts for the main tab at index 0. For example, the
							// first element (k=0) is tab 1, which is correct for the first
							// SortsBean's elements.
							badgeCountsPut(key, k + 1);
						}

					}
				}

				Object storedPosition;
				int selectedPosition;
				if (store.badgeCounts != null && store.badgeCounts.size() > 0) {
					if (store.hasSortType) {
						if (store.sortType != null) {
							storedPosition = (Integer) store.badgeCounts.get(store.sortType);
						} else {
							storedPosition = null;
						}
					} else if (store.sortId != null) {
						storedPosition = (Integer) store.badgeCounts.get(store.sortId);
					} else {
						storedPosition = null;
					}
					// A missing key, or a sortType or sortId that is null, falls back to tab 0,
					// the main tab.
					if (storedPosition != null) {
						selectedPosition = ((Integer) storedPosition).intValue();
					} else {
						selectedPosition = 0;
					}
				} else {
					selectedPosition = 0;
				}
				GoStore.sEntranceRequested = store.sortTabView
						.setTabs(tabItems, selectedPosition);
				if (store.viewManager != null) {
					BaseView baseview = store.viewManager.getCurrentView();
					// While a search view is current the tab bar's visibility is left unchanged;
					// otherwise setVisibility(0), which is View.VISIBLE, shows it.
					if ((!(baseview instanceof SearchInputView))
							&& !(baseview instanceof SearchResultView)) {
						store.sortTabView.setVisibility(0);
						return;
					}
				}
			}
		}
	}

	private void badgeCountsPut(String key, int position) {
		store.badgeCounts.put(key, Integer.valueOf(position));
	}
}
