/*
 * Lists GestureItem results in the gesture list-item layout. Each row shows the gesture's shape in
 * a DiyGestureItemView, its type name and its display name. The caller owns the list; the adapter
 * only reads it.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.ggheart.components.diygesture.model.GestureItem;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * The saved gestures that match a drawn one: shape, kind of response and its name.
 */
class MatchResultAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final ArrayList results;

	MatchResultAdapter(Context context, ArrayList results) {
		this.inflater = LayoutInflater.from(context);
		this.results = results;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is filled again in full, so it never keeps the previous item's gesture or
		// text.
		View view = convertView != null ? convertView : inflater.inflate(
				R.layout.my_gesture_list_item, null);
		// Every entry must be a GestureItem, or this cast fails.
		GestureItem item = (GestureItem) results.get(position);
		((DiyGestureItemView) view.findViewById(R.id.my_gesture_item_icon)).setGesture(item.getGesture());
		((TextView) view.findViewById(R.id.my_gesture_item_type_name)).setText(item.getTypeName());
		((TextView) view.findViewById(R.id.my_gesture_item_name)).setText(item.getDisplayName());
		return view;
	}
}
