/*
 * Supplies the popup menu rows: one TextView per string in menu.items, each tagged with its
 * position so the shared click listener knows which row was tapped.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

class ThemeMenuAdapter extends BaseAdapter {

	final ThemePopupMenu menu;

	ThemeMenuAdapter(ThemePopupMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public int getCount() {
		return menu.items == null ? 0 : menu.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are identified by their Integer tag rather than by getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			TextView view = ((TextView) menu.inflater.inflate(
					R.layout.change_icon_theme_menu_list_item, null));
			view.setHeight((int) menu.context.getResources().getDimension(
					R.dimen.changet_icon_theme_menu_item_height));
			view.setTag(new Integer(position));
			
			// The listener is attached only when a row is first inflated, so it must be set on the
			// menu before rows are drawn.
			if (menu.itemClickListener != null)
			{
				view.setOnClickListener(menu.itemClickListener);
			}
			convertView = view;
		}
		TextView tv = (TextView) convertView;
		// A reused view gets its tag set again, because it may now stand for a different position.
		tv.setTag(new Integer(position));
		tv.setText((CharSequence) menu.items.get(position));
		return convertView;
	}

}
