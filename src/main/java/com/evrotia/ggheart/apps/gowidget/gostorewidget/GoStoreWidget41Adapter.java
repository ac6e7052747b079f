/*
 * Supplies the list with one RecommendImageItem per RecommendItemInfo, each bound at 60 by 60 for
 * the widget's gowidgetId. getView reuses a recycled view and rebinds it only when its item id
 * differs from the entry at that position. Every view it returns is remembered so release can free
 * it later. release clears each entry's icon and title, then empties and nulls both collections,
 * after which getCount reports 0 until setItems supplies a new list.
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
 * GoStoreWidget41的Adapter
 */
public class GoStoreWidget41Adapter extends BaseAdapter {

	/**
	 * Gives the context for new views and the gowidgetId passed to every bind.
	 */
	final GoStoreWidget41 widget;

	private List<RecommendItemInfo> items = null;
	/**
	 * Every view handed out by getView, kept so release can call release on each; being a set, a
	 * recycled view is stored once however often it is reused.
	 */
	private Set<RecommendImageItem> activeItems = null;
	private boolean hasBackground = false;
	private Drawable background = null;
	
	public GoStoreWidget41Adapter(GoStoreWidget41 widget,
			ArrayList<RecommendItemInfo> items) {
		this.widget = widget;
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
		if (items != null && items.size() > 0) {
			// A position at or past the end yields null instead of throwing.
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
		RecommendImageItem view = null;
		if (items != null && items.size() > 0) {
			if (position < items.size()) {
				RecommendItemInfo item = items.get(position);
				if (item != null) {
					if (convertView != null) {
						if (convertView instanceof RecommendImageItem) {
							RecommendImageItem imageItem = (RecommendImageItem) convertView;
							view = imageItem;
							// Rebinding only when the id changes keeps a recycled view that
							// already shows this entry from being reset and reloaded on every
							// redraw.
							if (imageItem.getItemId() != item.itemId) {
								imageItem.reset();
								imageItem.bindItemSized(widget.gowidgetId, item, 60, 60);
							}
						}
					} else {
						RecommendImageItem imageItem = new RecommendImageItem(
								widget.getContext());
						view = imageItem;
						imageItem.bindItemSized(widget.gowidgetId, item, 60, 60);
					}
					if (hasBackground) {
						view.getImageView().setBackgroundDrawable(background);
					}
					if (activeItems != null) {
						activeItems.add(view);
					}
				}
			}
		}
		return view;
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

	/**
	 * <br>
	 * 功能简述: 释放资源占用内存<br>
	 */
	public void release() {
		// Icons and titles are cleared on each entry before the list is emptied, so any other
		// holder of those entry objects also loses them.
		if (items != null) {
			for (RecommendItemInfo item : items) {
				item.icon = null;
				item.title = null;
			}
			items.clear();
			items = null;
		}

		if (activeItems != null) {
			for (RecommendImageItem item : activeItems) {
				if (item != null) {
					item.release();
				}
			}
			activeItems.clear();
			activeItems = null;
		}
		
		background = null;
	}
}
