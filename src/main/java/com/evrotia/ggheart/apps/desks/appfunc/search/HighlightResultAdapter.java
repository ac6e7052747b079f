/*
 * Builds rows for matched apps and colours the matched part of each title. Row 0 is a header
 * formatted from currentQuery and tabState, the last row is the shared network footer, and each
 * row between them shows items.get(position - 1). Clicks go to HighlightResultClickListener, which
 * also reports the launch as a search event.
 */
package com.evrotia.ggheart.apps.desks.appfunc.search;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
 * 高亮显示匹配关键字的搜索结果适配器
 */
class HighlightResultAdapter extends BaseSearchResultAdapter {

	final AppFuncSearchView searchView;
	
	public HighlightResultAdapter(AppFuncSearchView sv, List<FuncSearchResultItem> items) {
		super(items);
		this.searchView = sv;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View child = view;
		if (position == 0) {
			child = View.inflate(searchView.activity, R.layout.appfunc_search_headerview, null);
			final TextView headerView = (TextView) child;
			// SearchMessageHandler sets tabState from arg1 on message 1025, so this header
			// reflects the latest such message.
			headerView.setText(String.format(searchView.activity.getString(R.string.themestore_search_return_result), searchView.currentQuery, Integer.valueOf(searchView.tabState)));
		} else if (position == getCount() -1) {
			return searchView.networkFooter;
		} else if (items != null && !items.isEmpty()){
			child = View.inflate(searchView.activity, R.layout.appfunc_search_result_list_item, null);
			RelativeLayout itemLayout = (RelativeLayout) child.findViewById(R.id.appfunc_search_result_item_layout);
			itemLayout.setTag(Integer.valueOf(768));
			if (position%2 ==0) {
				itemLayout.setBackgroundResource(R.drawable.appfunc_search_list_bg_dark);
			} else {
				itemLayout.setBackgroundResource(R.drawable.appfunc_search_list_bg_light);
			}
			ImageView iconView = (ImageView) child.findViewById(R.id.appfunc_search_result_list_item_icon);
			TextView nameView = (TextView) child.findViewById(R.id.appfunc_search_result_list_item_name);
			Button button = (Button) child.findViewById(R.id.appfunc_search_result_list_item_findout);
			if (position == getCount() - 2) {
				button.setVisibility(View.GONE);
			}
			FuncSearchResultItem item = (FuncSearchResultItem) items.get(position -1);
			iconView.setImageDrawable(item.mIcon);
			
			// The title is coloured only when there is a match index and a positive length. For
			// example, title "Calendar" with index 0 and 3 words colours "Cal". mMatchIndex +
			// mMatchWords must not exceed the title length, because setSpan then throws
			// IndexOutOfBoundsException and nothing here catches it.
			if (item.mMatchIndex > -1 && item.mMatchWords > 0) {
				SpannableString word = new SpannableString(item.mTitle);
				
				final ForegroundColorSpan span = new ForegroundColorSpan(0xff3399ff);
				word.setSpan(span, item.getMatchIndex(), item.mMatchIndex + item.mMatchWords, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameView.setText(word);
			} else {
				nameView.setText(item.mTitle);
			}
			button.setOnClickListener(new HighlightResultClickListener(this, item));
		}
		return child;
	}

}
