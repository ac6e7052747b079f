/*
 * Builds search result rows. Row 0 is a header formatted from currentQuery and pendingTab, the
 * last row is the view's local footer, and each row between them shows items.get(position - 1)
 * with an icon loaded by image id and a title whose matched part is coloured. Unlike the other
 * result adapters, it reuses a passed row view and leaves its hidden button without a click
 * listener.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.appfunc.model.FuncSearchResultItem;
import com.evrotia.ggheart.apps.gowidget.gostore.component.SimpleImageView;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 * AppDawer 搜索结果列表的适配器
 */
class SearchResultAdapter extends BaseSearchResultAdapter {

	final AppFuncSearchView searchView;
	public SearchResultAdapter(AppFuncSearchView sv, List<FuncSearchResultItem> reslult) {
		super(reslult);
		this.searchView = sv;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (position == 0) {
			view = View.inflate(searchView.activity, R.layout.appfunc_search_headerview, null);
			final TextView headerView = (TextView) view;
			headerView.setText(String.format(searchView.activity.getString(R.string.themestore_search_return_result), searchView.currentQuery, Integer.valueOf(searchView.pendingTab)));
		} else if (position == getCount() -1) {
			return searchView.localFooter;
		} else if (items != null && !items.isEmpty()) {
			// A passed view is reused only if its id marks it as an item row; any other view is
			// replaced by a fresh inflation.
			if (view == null || view.getId() != R.id.appfunc_search_result_item_layout) {
				view = View.inflate(searchView.activity, R.layout.appfunc_search_result_list_item, null);
			}
			RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.appfunc_search_result_item_layout);
			itemLayout.setTag(Integer.valueOf(770));
			if (position%2 ==0) {
				itemLayout.setBackgroundResource(R.drawable.appfunc_search_list_bg_dark);
			} else {
				itemLayout.setBackgroundResource(R.drawable.appfunc_search_list_bg_light);
			}
			SimpleImageView iconView = (SimpleImageView) view.findViewById(R.id.appfunc_search_result_list_item_icon);
			TextView nameView = (TextView) view.findViewById(R.id.appfunc_search_result_list_item_name);
			Button button = (Button) view.findViewById(R.id.appfunc_search_result_list_item_findout);
			button.setVisibility(View.GONE);
			// The cache is cleared once it holds more than 10 entries. For example, a size of 11
			// clears it before this row's image loads.
			if (searchView.themeManager.getCacheSize() > 10) {
				searchView.themeManager.clearCache();
			}
			
			FuncSearchResultItem item = (FuncSearchResultItem) items.get(position -1);
			
			iconView.setPlaceholderResId(android.R.drawable.sym_def_app_icon);
			iconView.loadImage(item.mImgId);

			if (item.mMatchIndex > -1 && item.mMatchWords > 0) {
				SpannableString word = new SpannableString(item.mTitle);
				// An out-of-range span is caught and ignored, so the title still shows but without
				// colour.
				try {
					final ForegroundColorSpan span = new ForegroundColorSpan(0xff3399ff);
					word.setSpan(span, item.getMatchIndex(), item.mMatchIndex + item.mMatchWords, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
				}
				
				nameView.setText(word);
			} else {
				nameView.setText(item.mTitle);
			}
		}
		return view;
	}

}
