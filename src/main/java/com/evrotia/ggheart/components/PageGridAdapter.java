package com.evrotia.ggheart.components;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The items of one page of a paged grid.
 */
public abstract class PageGridAdapter extends BaseAdapter {
	protected ArrayList items;
	/** The page that this adapter shows. */
	protected int pageIndex;

	public PageGridAdapter(ArrayList items, int pageIndex) {
		this.items = items;
		this.pageIndex = pageIndex;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/** The item at the position; null past the end. */
	@Override
	public Object getItem(int position) {
		return position >= 0 && position < getCount() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
