/*
 * Abstract list adapter that reports two more positions than its item list holds and shifts items
 * by one, so that position 0 and the last position map to no item. A null list gives a count of 0.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseSearchResultAdapter extends BaseAdapter {
	protected List items;

	public BaseSearchResultAdapter(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A non-null empty list still reports 2 positions. Both of them return null from getItem.
		return items == null ? 0 : items.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Position p maps to items[p - 1]. With 3 items, positions 1 to 3 return items 0 to 2, and
		// positions 0 and 4 return null.
		return (items == null || position < 1 || position > items.size()) ? null : items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 items getCount is 5, so position 3 (which still holds the last item) gets type 2,
		// position 4 gets type 0, and positions 0 to 2 get type 1.
		if (position == getCount() - 2) {
			return 2;
		}
		if (position == getCount() - 1) {
			return 0;
		}
		return 1;

	}
	
	public void setItems(List items) {
		this.items = items;
	}
}
