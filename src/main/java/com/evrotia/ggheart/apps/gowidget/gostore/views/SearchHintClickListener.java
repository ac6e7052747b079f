/*
 * Copies the tapped hint row's text into the search input and places the cursor at its end. The
 * row view must be a TextView.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

/**
 * 搜索framelayout框item点击监听器
 * 
 * 
 */
class SearchHintClickListener implements OnItemClickListener {
	final SearchInputView searchInputView;
	
	/**
	 * 构造函数
	 * 
	 * @param searchInputView 搜索框view
	 */
	SearchHintClickListener(SearchInputView searchInputView) {
		super();
		this.searchInputView = searchInputView;
	}

	/**
	 * 列表点击监听
	 * 
	 * @param parent
	 *            list父容器
	 * @param view
	 *            响应点击事件的view
	 * @param position
	 *            view的位置
	 * @param id
	 *            view(item)id
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		TextView tv = (TextView) view;
		// 更改搜索框中的文字
		if (searchInputView.searchInput != null) {
			// toString copies plain characters, so any styling on the row text is not carried
			// over.
			searchInputView.searchInput.setText(tv.getText().toString());

			Editable text = searchInputView.searchInput.getText();
			// The selection is set to the text length so the cursor lands after the last
			// character, e.g. "abc" gets a cursor at 3.
			if (text != null && text instanceof Spannable) {
				Spannable spannable = text;
				// Empty text needs no cursor move.
				if (spannable.length() > 0) {
					Selection.setSelection(spannable, spannable.length());
				}
			}
		}
	}

}
