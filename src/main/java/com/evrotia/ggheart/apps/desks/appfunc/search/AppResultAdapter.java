/*
 * Builds rows for app results. Row 0 is a header, the last row is the view's shared network
 * footer, and each row between them shows items.get(position - 1) with its icon, its title and a
 * button that launches the item through AppResultClickListener.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.appfunc.model.FuncSearchResultItem;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 *  应用搜索的适配器
 */
class AppResultAdapter extends BaseSearchResultAdapter {

	final AppFuncSearchView searchView;
	public AppResultAdapter(AppFuncSearchView sv, List<FuncSearchResultItem> items) {
		super(items);
		this.searchView = sv;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View child = view;
		// Header and item rows are inflated fresh on every call; the passed view is never reused.
		if (position == 0) {
			child = View.inflate(searchView.activity, R.layout.appfunc_search_headerview, null);
			final TextView headerView = (TextView) child;
			headerView.setText(R.string.appfunc_search_history);
		} else if (position == getCount() -1) {
			return searchView.networkFooter;
		} else {
			child = View.inflate(searchView.activity, R.layout.appfunc_search_result_list_item, null);
			RelativeLayout itemLayout = (RelativeLayout) child.findViewById(R.id.appfunc_search_result_item_layout);
			// The adapters in this package tag their row layouts with distinct values, 768 to 771.
			itemLayout.setTag(Integer.valueOf(769));
			// Even positions get the dark background and odd positions the light one, so the first
			// item, at position 1, is light.
			if (position%2 ==0) {
				itemLayout.setBackgroundResource(R.drawable.appfunc_search_list_bg_dark);
			} else {
				itemLayout.setBackgroundResource(R.drawable.appfunc_search_list_bg_light);
			}
			ImageView iconView = (ImageView) child.findViewById(R.id.appfunc_search_result_list_item_icon);
			TextView nameView = (TextView) child.findViewById(R.id.appfunc_search_result_list_item_name);
			Button button = (Button) child.findViewById(R.id.appfunc_search_result_list_item_findout);
			// The row just before the footer hides its button. For example, with getCount() 5, row
			// 3 hides it and shows items.get(2).
			if (position == getCount() - 2) {
				button.setVisibility(View.GONE);
			}
			FuncSearchResultItem item = (FuncSearchResultItem) items.get(position -1);
			iconView.setImageDrawable(item.mIcon);
			nameView.setText(item.mTitle);
			button.setOnClickListener(new AppResultClickListener(this, item));
		}
		return child;
	}
}
