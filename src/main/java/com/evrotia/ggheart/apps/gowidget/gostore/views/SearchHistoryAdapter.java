/*
 * Supplies the rows of a search-history list whose items come from the input view's
 * loadSearchHistory when the adapter is built. Each row is a single-line black TextView with a
 * history icon at its left. A row is built once per position and kept in a map keyed by that
 * position, so later calls for the same position return the same view.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.ggheart.apps.gowidget.gostore.util.ImageUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索框历史词条列表项适配器
 */
class SearchHistoryAdapter extends BaseAdapter {

	final SearchInputView inputView;
	
	/** 数据列表 */
	private ArrayList items;
	/**
	 * Maps a row position to the TextView built for it. Nothing here removes entries, so one view
	 * per position is kept for the adapter's life.
	 */
	private HashMap viewCache;

	public SearchHistoryAdapter(SearchInputView view) {
		super();
		inputView = view;
		items = view.loadSearchHistory();
		viewCache = new HashMap();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: the cached view for this position is returned, and a new one is
		// built only the first time that position is asked for.
		View view = (View) viewCache.get(position);
		if (view == null) {
			TextView textView = new TextView(inputView.context);
			textView.setSingleLine();
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			textView.setPadding(15, 5, 15, 5);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(16);
			textView.setCompoundDrawablePadding(10);
			textView.setTextColor(Color.BLACK);
			textView.setText((CharSequence) items.get(position));
			Drawable icon = inputView.context.getResources().getDrawable(
			        R.drawable.themestore_history_lovelyicon);
			textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null,
			        null);
			// The row height is 65 dp, converted to pixels for the device's screen density.
			textView.setHeight(ImageUtils.dpToPx(
					inputView.context, 65));
			view = textView;
			viewCache.put(position, textView);
		}
		return view;
	}

}
