/*
 * Supplies the suggested-name grid in RenameActivity with one single-line DeskTextView per string.
 * Each view is wired to the touch listener passed in, which copies the tapped name into the edit
 * field. A null array gives an empty grid.
 */
package com.evrotia.ggheart.components.renamewindow;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrotia.ggheart.components.DeskTextView;

/*
 *     类说明：  推荐命名的适配器
 */
public class SuggestNameAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private View.OnTouchListener touchListener;
	public SuggestNameAdapter(Context con, String[] strs, View.OnTouchListener listener) {
		context = con;
		names = strs;
		touchListener = listener;
	}
	public int getCount() {
		return names != null ? names.length : 0;
	} 

	public Object getItem(int position) {
		return names != null ? names[position] : null;
	}

	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		DeskTextView tv;
		// Styling and the touch listener are set only when a view is created; recycled views keep
		// them, and only the text changes.
		if (convertView == null) {
			tv = new DeskTextView(context);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
			tv.setTextColor(0xff656565);
			tv.setGravity(Gravity.NO_GRAVITY);
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tv.setHorizontalFadingEdgeEnabled(true);
			tv.setOnTouchListener(touchListener);
		} else {
			tv = (DeskTextView) convertView;
		}
		tv.setText((String) getItem(position));
		return tv;
	}

}
