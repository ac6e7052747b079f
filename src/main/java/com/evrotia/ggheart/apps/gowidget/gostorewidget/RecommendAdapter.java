/*
 * Adapter that shows recommended items as RecommendImageItem views bound to the content view's
 * widget id. getView reuses a recycled item view, rebinding it only when its item id differs, and
 * applies the optional custom text color and image background. It remembers every view it returns
 * so release can free them together with the item data. After release the adapter reports zero
 * items.
 */
package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrotia.ggheart.apps.gowidget.gostorewidget.info.RecommendItemInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 精品推荐
 *
 */
public class RecommendAdapter extends BaseAdapter {
	
	final GoStoreContentView contentView;
	private List items = null;
	/**
	 * Every view returned by getView, kept so release can release each one; a set keeps a recycled
	 * view from being stored twice.
	 */
	private Set itemViews = null;
	private boolean customStyle = false;
	private int textColor = Color.BLACK;
	private Drawable background = null;
    
	public RecommendAdapter(GoStoreContentView contentView,
			ArrayList items) {
		this.contentView = contentView;
		this.items = items;
		itemViews = new HashSet();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (items != null && items.size() > 0) {
			count = items.size();
		}
		return count;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int index) {
		Object item = null;
		if (items != null && items.size() > 0 && index < items.size()) {
			item = items.get(index);
		}
		return item;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		RecommendImageItem view = null;
		if (items != null && items.size() > 0 && index < items.size()) {
			RecommendItemInfo item = (RecommendItemInfo) items.get(index);
			if (item != null) {
				if (convertView != null) {
					if (convertView instanceof RecommendImageItem) {
						view = (RecommendImageItem) convertView;
						// Rebinding only on a changed item id leaves a view that already shows
						// this item untouched.
						if (view.getItemId() != item.itemId) {
							view.reset();
						    view.bindItem(contentView.gowidgetId, item);
						}
					}
				} else {
					view = new RecommendImageItem(contentView.getContext());
					view.bindItem(contentView.gowidgetId, item);
				}
				// Style is reapplied on every call, so changes from setCustomStyle, setTextColor
				// and setBackground show the next time a view is requested.
				if (customStyle) {
					view.getTitleView().setTextColor(textColor);
					view.getImageView().setBackgroundDrawable(background);
				}
				if (itemViews != null) {
					itemViews.add(view);
				}
				
			}
		}
		return view;
	}
	
	/**
	 * Only swaps the reference; no change notification is sent, so callers notify the adapter
	 * themselves.
	 */
	public void setItems(List items) {
		this.items = items;
	}
	public void setCustomStyle(boolean style) {
		customStyle = style;
	}
	public void setTextColor(int color) {
		textColor = color;
	}
	public void setBackground(Drawable drawable) {
		background = drawable;
	}
	/**
	 * Clears the very list passed to the constructor, so the caller's list is emptied too;
	 * afterwards getCount returns 0 and new views are no longer tracked.
	 */
	public void release() {
		if (items != null) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				RecommendItemInfo item =  (RecommendItemInfo) iterator.next();
				item.imageInfo = null;
				item.resourceInfo = null;
			}
			items.clear();
			items = null;
		}
		
		if (itemViews != null) {
			Iterator iterator = itemViews.iterator();
			while (iterator.hasNext()) {
				RecommendImageItem item = (RecommendImageItem) iterator.next();
				if (item != null) {
					item.release();
				}
			}
			itemViews.clear();
			itemViews = null;
		}
		
		background = null;
	}
}
