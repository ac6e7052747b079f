/*
 * Backs a list of desktop transition effects. The constructor maps each effect type it is given to
 * a title and a value from two string-array resources. getView shows each title as a white text
 * row with a marker drawable at its right end: the selected marker for one index and the
 * unselected marker for the rest. setSelectedByInfo or setSelectedIndex moves that index and
 * refreshes the list, and getSelectedValue parses the value at that index back to an int.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;

import go.launcher.theme.KissMe.R;

public class DesktopTransitionAdapter extends BaseAdapter {

	private Context context;
	private String[] titles;
	private String[] values;
	private Drawable selectedDrawable;
	private Drawable unselectedDrawable;
	private String[] titleArray;
	private String[] valueArray;

	/**
	 * -100 matches no position, so every row shows the unselected marker until an index is set,
	 * and getSelectedValue throws IllegalStateException before then.
	 */
	private int selectedIndex = -100;

	public DesktopTransitionAdapter(Context context, int[] allEffector) {
		this.context = context;

		titleArray = context.getResources().getStringArray(R.array.select_desktop_transition);
		valueArray = context.getResources().getStringArray(R.array.desktop_transition_value);

		loadItems(allEffector);
	}

	private void loadItems(int[] allEffector) {
	
		try {
			int length = allEffector.length;
			titles = new String[length];
			values = new String[length];
			// Each effect type is an index into both resource arrays, e.g. types {0, 3} give
			// titles {titleArray[0], titleArray[3]} in that order.
			for (int i = 0; i < length; i++) {
				int effectorType = allEffector[i];
				titles[i] = titleArray[effectorType];
				values[i] = valueArray[effectorType];
			}
			selectedDrawable = context.getResources().getDrawable(R.drawable.guide_select);
			unselectedDrawable = context.getResources().getDrawable(R.drawable.guide_unselect);
		} catch (Exception e) {
		} catch (OutOfMemoryError e1) {
			NativeHeapMonitor.releaseMemory();
		}
	}

	@Override
	public int getCount() {
		return titles != null ? titles.length : 0;
	}

	@Override
	public Object getItem(int i) {
		return (values != null && values.length > i ? values[i] : null);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Styling is applied only when a row is first created; recycled rows keep it and only have
		// their text and marker reset below.
		if (null == convertView) {
			convertView = new TextView(context);
			TextView textView = (TextView)convertView;
			textView.setTextColor(Color.WHITE);
			int height = context.getResources().getDimensionPixelSize(
					R.dimen.guide_screeneffect_listview_item_height);
			textView.setTextSize(16);
			textView.setHeight(height);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(20, 0, 20, 0);
		}
		TextView tv = (TextView)convertView;
		tv.setText(titles[position]);
		if (position != selectedIndex) {
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedDrawable, null);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
		}
		return convertView;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetInvalidated();
	}

	public void setSelectedByInfo(ScreenEffectInfo info) {
		if (info == null || values == null) {
			return;
		}
		int effectorType = info.effectorType;
		int index = 0;
		// The loop does not stop at a match, so the last matching position wins; with no match the
		// first row is selected.
		for (int i = 0; i < values.length; i++) {
			if (Integer.valueOf(values[i]).intValue() == effectorType) {
				index = i;
			}
		}
		setSelectedIndex(index);
	}

	public int getSelectedValue() throws IllegalStateException {
		// A negative index makes the array read in getItem throw, which is rethrown as
		// IllegalStateException.
		try {
			return Integer.valueOf((String)getItem(selectedIndex));
		} catch (ArrayIndexOutOfBoundsException e1) {
			throw new IllegalStateException("dataerror");
		}
	}
}
