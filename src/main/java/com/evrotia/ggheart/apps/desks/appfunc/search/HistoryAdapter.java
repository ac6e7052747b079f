/*
 * Lists history strings. Row 0 is a header, the last row is the network footer, and each middle
 * row shows items.get(position - 1) as text, with an icon and its button hidden.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 * search history 
 */
class HistoryAdapter extends BaseSearchResultAdapter {

	final AppFuncSearchView searchView;
	public HistoryAdapter(AppFuncSearchView sv, List<String> items) {
		super(items);
		this.searchView = sv;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (position == 0) {
			// The view parameter is overwritten, so a passed view is never reused.
			view = View.inflate(searchView.activity, R.layout.appfunc_search_headerview, null);
			final TextView headerView = (TextView) view;
			headerView.setText(R.string.appfunc_search_history);
		} else if (position == getCount() - 1){
			return searchView.networkFooter;
		} else {
			view = View.inflate(searchView.activity, R.layout.appfunc_search_result_list_item, null);
			RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.appfunc_search_result_item_layout);
			itemLayout.setTag(Integer.valueOf(771));
			if (position%2 == 0) {
				itemLayout.setBackgroundResource(R.drawable.appfunc_search_list_bg_dark);
			} else {
				itemLayout.setBackgroundResource(R.drawable.appfunc_search_list_bg_light);
			}
			
			ImageView iconView = (ImageView) view.findViewById(R.id.appfunc_search_result_list_item_icon);
			// The row just before the footer gets the clear-history icon and every other middle
			// row gets the history icon. For example, with getCount() 6 that is row 4, showing
			// items.get(3).
			if (position == getCount() - 2) {
				iconView.setImageResource(R.drawable.appfunc_search_clear_histery);
			} else {
				iconView.setImageResource(R.drawable.appfunc_search_history_icon);
			}
			TextView nameView = (TextView) view.findViewById(R.id.appfunc_search_result_list_item_name);
			Button button = (Button) view.findViewById(R.id.appfunc_search_result_list_item_findout);
			button.setVisibility(View.GONE);
			
			nameView.setText((String) items.get(position -1));
		}

		return view;
	}
}
