/*
 * List adapter over a fixed string array for the detail view's menu. Each row is an inflated text
 * view that shows the string and is tagged with it, and convertView is reused when given. A null
 * array gives zero rows.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

class ThemeMenuAdapter extends BaseAdapter {

	final ThemeDetailView detailView;
	private LayoutInflater inflater = null;
	private String[] menuItems;
	
	public ThemeMenuAdapter(ThemeDetailView detailView, String[] menuItems) {
		this.detailView = detailView;
		this.menuItems = menuItems;
		inflater = LayoutInflater.from(this.detailView.mContext);
	}
	
	@Override
	public int getCount() {
		return menuItems == null ? 0 : menuItems.length; 
	}

	@Override
	public Object getItem(int position) {
		return menuItems == null ? null : menuItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView menuItem;
		if (convertView == null) {
			// The row is inflated without a parent, so the XML root's layout params are not
			// applied until the list attaches it.
			menuItem = (TextView)inflater.inflate(R.layout.theme_detail_menu_item, null);
		} else {
			menuItem = (TextView)convertView;
		}
		
        String itemString = menuItems[position];
        menuItem.setText(itemString);
        menuItem.setTag(itemString);
        
        return menuItem;
	}
}
