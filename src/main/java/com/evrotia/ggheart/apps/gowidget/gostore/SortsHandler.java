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

/**
 * Turns a list of beans into sort tab items and selects the tab whose key matches the stored sort
 * type or sort id.
 */
class SortsHandler extends Handler {

	final GoStore store;

	SortsHandler(GoStore gostore) {
		super();
		store = gostore;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (store.sortTabView != null) {
			ArrayList arraylist = message.obj != null ? (ArrayList) message.obj
					: null;
			if (arraylist != null && arraylist.size() > 0 && arraylist != null
					&& arraylist.size() > 0) {
				int i = arraylist.size();
				ArrayList arraylist1 = new ArrayList();
				for (int j = 0; j < i; j++) {
					BaseBean basebean = (BaseBean) arraylist.get(j);
					if (basebean instanceof SortsBean) {
						// Each SortsBean starts with a "main" item of kind 0, so its elements
						// occupy tab positions from 1 upward.
						ItemMeta itemmeta = new ItemMeta();
						itemmeta.setKind((byte) 0);
						itemmeta.setCode("main");
						arraylist1.add(itemmeta);
						// Replaced for every SortsBean, so only the keys of the last bean in the
						// list remain.
						store.badgeCounts = new HashMap();
						ArrayList arraylist2 = ((SortsBean) basebean).mSortElements;
						int i1 = arraylist2.size();
						for (int k = 0; k < i1; k++) {
							com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean.SortElement sortelement = (com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean.SortElement) arraylist2
									.get(k);
							ItemMeta itemmeta1 = new ItemMeta();
							int l = sortelement.mId;
							itemmeta1.setSequence(l);
							itemmeta1.setUrl(sortelement.mImgId);
							itemmeta1.setLabel(sortelement.mImgId2);
							itemmeta1.setCode(sortelement.mUrl);
							itemmeta1.setToken(sortelement.mName);
							itemmeta1.setKind(sortelement.mChildType);
							arraylist1.add(itemmeta1);
							String s;
							// The key must match the lookup below: the proper type when
							// hasSortType is set, the element id otherwise.
							if (store.hasSortType) {
								s = String.valueOf(sortelement.mProperType);
							} else {
								s = String.valueOf(l);
							}
							// Offset by one for the leading "main" item; the third element (k = 2)
							// maps to position 3. A repeated key keeps the later position.
							badgeCountsPut(s, k + 1);
						}

					}
				}

				Object obj;
				int k;
				// With no map or no matching key, position 0 selects the "main" item.
				if (store.badgeCounts != null && store.badgeCounts.size() > 0) {
					if (store.hasSortType) {
						if (store.sortType != null) {
							obj = (Integer) store.badgeCounts.get(store.sortType);
						} else {
							obj = null;
						}
					} else if (store.sortId != null) {
						obj = (Integer) store.badgeCounts.get(store.sortId);
					} else {
						obj = null;
					}
					if (obj != null) {
						k = ((Integer) obj).intValue();
					} else {
						k = 0;
					}
				} else {
					k = 0;
				}
				GoStore.sEntranceRequested = store.sortTabView
						.setTabs(arraylist1, k);
				if (store.viewManager != null) {
					BaseView baseview = store.viewManager.getCurrentView();
					// The tab bar is made visible only outside the search input and result views;
					// otherwise its visibility is left unchanged.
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
