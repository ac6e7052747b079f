package com.evrotia.ggheart.components;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The items of one page of a grid list.
 */
public abstract class DataListAdapter extends BaseAdapter {
	protected ArrayList dataList;
	/** The page that this adapter shows. */
	protected int pageIndex;

	public DataListAdapter(ArrayList dataList, int pageIndex) {
		this.dataList = dataList;
		this.pageIndex = pageIndex;
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	/** The item at the position; null past the end. */
	@Override
	public Object getItem(int position) {
		return position >= 0 && position < getCount() ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
