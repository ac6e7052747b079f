package com.evrotia.ggheart.appgame.base.menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The centers' menu: a popup list at the bottom of the screen. Each entry is a string resource
 * whose id is also the id of the entry's view, which the item click listener switches on.
 */
public class MenuBuilder {
	private final Activity activity;
	private final ListView list;
	private final PopupWindow popup;
	private int[] itemIds = new int[0];
	private Object callback;

	public MenuBuilder(Activity activity) {
		this.activity = activity;
		list = new ListView(activity);
		list.setBackgroundColor(0xff2b2b2b);
		list.setAdapter(new ItemAdapter());
		popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setItemClickListener(AdapterView.OnItemClickListener listener) {
		list.setOnItemClickListener(listener);
	}

	/** The entries, as string resource ids, replacing the previous ones. */
	public void addItems(int[] ids) {
		itemIds = ids != null ? ids : new int[0];
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
	}

	/** The container whose entries are shown. */
	public void setCallback(Object callback) {
		this.callback = callback;
	}

	public Object getCallback() {
		return callback;
	}

	public void show(View anchor) {
		if (!activity.isFinishing() && itemIds.length > 0) {
			popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		}
	}

	public boolean isShowing() {
		return popup.isShowing();
	}

	public void dismiss() {
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}

	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemIds.length;
		}

		@Override
		public Object getItem(int position) {
			return itemIds[position];
		}

		@Override
		public long getItemId(int position) {
			return itemIds[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = convertView != null ? (TextView) convertView : new TextView(activity);
			view.setId(itemIds[position]);
			view.setText(itemIds[position]);
			view.setTextColor(0xffffffff);
			view.setTextSize(18);
			view.setPadding(24, 24, 24, 24);
			return view;
		}
	}
}
