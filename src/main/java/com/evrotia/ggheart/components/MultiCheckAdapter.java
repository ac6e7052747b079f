/*
 * Adapts one page of a multiple choice to a list. Each row is the platform's multiple-choice
 * CheckedTextView showing an item's text. The adapter keeps no check state of its own: it asks the
 * owning view group for it, by page and position.
 */
package com.evrotia.ggheart.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * One page of the multiple choice: each item shows its text, checked or not.
 */
class MultiCheckAdapter extends BaseAdapter {
	final MultiCheckViewGroup owner;
	final ArrayList list;
	final int pageIndex;
	private final LayoutInflater inflater;

	MultiCheckAdapter(MultiCheckViewGroup owner, Context context, ArrayList list, int pageIndex) {
		this.owner = owner;
		this.list = list;
		this.pageIndex = pageIndex;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : inflater
				.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
		view.setText(String.valueOf(list.get(position)));
		// The position counts only within this page, so the owner also needs pageIndex to find the
		// item's state.
		view.setChecked(owner.isChecked(pageIndex, position));
		return view;
	}
}
