/*
 * Backs the popup's list with one RecommendImageItem per RecommendItemInfo, bound at 72 by 72 for
 * the popup's widgetId and built from the popup's application context. It creates a fresh item
 * whenever the recycled view is missing or is not a RecommendImageItem, and rebinds a recycled one
 * only when its item id changes. setItems only swaps the list, so the list view must be told of
 * the change separately.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.RecommendItemInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * 
 * 弹出界面Adapter
 */
public class GoStoreWidget41PopupAdapter extends BaseAdapter {

	final GoStoreWidget41PopupView view;

	private List<RecommendItemInfo> items = null;
	/**
	 * Every view handed out by getView, each stored once even when recycled many times.
	 */
	private Set<RecommendImageItem> activeItems = null;
	private boolean hasBackground = false;
	private Drawable background = null;

	public GoStoreWidget41PopupAdapter(GoStoreWidget41PopupView view,
			ArrayList<RecommendItemInfo> items) {
		this.view = view;
		this.items = items;
		activeItems = new HashSet<RecommendImageItem>();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows.
		if (items != null && items.size() > 0) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null instead of throwing.
		if (items != null && items.size() > 0) {
			if (position < items.size()) {
				return items.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendImageItem item = null;
		if (items != null && items.size() > 0) {
			if (position < items.size()) {
				RecommendItemInfo info = items.get(position);
				if (info != null) {
					// A recycled view of another type is not cast; item stays null so the block
					// below builds a new one.
					if (convertView != null && convertView instanceof RecommendImageItem) {
						item = (RecommendImageItem) convertView;
						// A recycled view already showing this entry keeps its loaded content;
						// only a different id triggers reset and rebind.
						if (item.getItemId() != info.itemId) {
							item.reset();
							item.bindItemSized(view.widgetId, info, 72, 72);
						}
					}
					if (null == item) {
						item = new RecommendImageItem(
								view.getApplicationContext());
						item.bindItemSized(view.widgetId, info, 72, 72);
					}
					if (hasBackground) {
						item.getImageView().setBackgroundDrawable(background);
					}
					if (activeItems != null) {
						activeItems.add(item);
					}
					return item;
				}
			}
		}
		// Null is returned only when the list is null or empty, the position is past the end, or
		// the entry there is null.
		return null;
	}

	/**
	 * <br>
	 * 功能简述: 设置项目列表数据<br>
	 *
	 * @param items 项目列表
	 */
	public void setItems(List<RecommendItemInfo> items) {
		this.items = items;
	}

	

}
