/*
 * Shows a list of GestureItem rows, each with the gesture drawn in a DiyGestureItemView and two
 * text labels. It expands a four-entry action grid under the one row whose index equals
 * selectedPosition. The grid's adapter comes from createMenuAdapter, and its clicks go to a
 * GestureMenuClickListener. That listener reads this adapter's context, gestures and
 * selectedPosition fields directly, so those fields stay package-visible. setSelectedPosition only
 * stores the index, so the list has to be redrawn before getView shows the change.
 */
package com.evrotia.ggheart.components.diygesture.gesturemanageview;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evrotia.ggheart.components.diygesture.model.GestureItem;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and build the menu adapter, and by the click listener to start
	 * activities; the listener's launch action also casts it to Activity.
	 */
	Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Holds GestureItem objects, which are cast on read here and in the listener; a null
	 * constructor argument is replaced by an empty list, so getCount returns 0 instead of failing.
	 */
	ArrayList gestures = null;
	/**
	 * -1 means no row is expanded; any value outside 0..size-1 also expands none, and the listener
	 * then ignores menu taps.
	 */
	int selectedPosition = -1;

	public GestureListAdapter(Context context, ArrayList aryGesture) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.gestures = aryGesture;
		if (this.gestures == null) {
			this.gestures = new ArrayList();
		}
	}

	@Override
	public int getCount() {
		return gestures.size();
	}

	@Override
	public Object getItem(int position) {
		return gestures.get(position);
	}

	/**
	 * Ids are positions, so the id of every later row shifts when an earlier gesture is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout convertViewLayout = null;
		// A recycled row is reused as it is, so every field set below must be reset on each call.
		if (convertView != null) {
			convertViewLayout = (LinearLayout) convertView;
		} else {
			convertViewLayout = (LinearLayout) inflater.inflate(
					R.layout.my_gesture_list_item, null);
		}
		DiyGestureItemView icon = (DiyGestureItemView) convertViewLayout
				.findViewById(R.id.my_gesture_item_icon);
		TextView txtName = (TextView) convertViewLayout
				.findViewById(R.id.my_gesture_item_type_name);
		TextView txtType = (TextView) convertViewLayout
				.findViewById(R.id.my_gesture_item_name);
		GestureItem gestureItem = (GestureItem) gestures.get(position);
		icon.setGesture(gestureItem.getGesture());
		txtName.setText(gestureItem.getTypeName());
		txtType.setText(gestureItem.getDisplayName());
		GridView gestureMenuGrid = (GridView) convertViewLayout
				.findViewById(R.id.gesture_menu);

		// The grid is hidden first because a recycled row may come from the previously selected
		// position with its grid still visible; without this, two rows could show the menu.
		gestureMenuGrid.setVisibility(View.GONE);
		if (selectedPosition == position) {
			gestureMenuGrid.setVisibility(View.VISIBLE);
			gestureMenuGrid.setClickable(false);
			gestureMenuGrid.setFocusable(false);
			// A new menu adapter and listener are built on each bind; the listener holds this
			// adapter rather than the position, so it reads selectedPosition at click time.
			gestureMenuGrid.setAdapter(createMenuAdapter(context));
			gestureMenuGrid.setOnItemClickListener(new GestureMenuClickListener(this));
		}
		return convertViewLayout;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}

	/**
	 * Pairs four fixed icons by index with the gesture_menu_item_names strings, e.g. index 0 pairs
	 * the draw-gesture icon with the first string; this index order is the one the listener's
	 * switch cases rely on.
	 */
	private SimpleAdapter createMenuAdapter(Context context) {
		SimpleAdapter menuAdapter;
		Resources resources;
		String[] menuItemNames;
		int[] menuItemIcons;
		resources = context.getResources();
		menuItemIcons = new int[] {
				R.drawable.gesture_menu_item_drawgesture,
				R.drawable.gesture_menu_item_info,
				R.drawable.gesture_menu_item_delete,
				R.drawable.gesture_menu_item_open };
		menuItemNames = resources
				.getStringArray(R.array.gesture_menu_item_names);

		// If the string array does not have exactly four entries, this returns null, and
		// setAdapter(null) leaves the grid with no items.
		if (menuItemIcons.length != menuItemNames.length) {
			menuAdapter = null;
		} else {
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			Map<String, Object> menuItem;
			for (int i = 0; i < menuItemNames.length; i++) {
				menuItem = new HashMap<String, Object>();
				menuItem.put("itemIcon", menuItemIcons[i]);
				menuItem.put("itemText", menuItemNames[i]);
				items.add(menuItem);
			}
			// The from and to arrays match by position: "itemIcon" fills the image view and
			// "itemText" fills the text view.
			menuAdapter = new SimpleAdapter(context, items,
					R.layout.gesture_menu_item, new String[] { "itemIcon",
							"itemText" }, new int[] {
							R.id.gesture_menu_item_image,
							R.id.gesture_menu_item_text });
		}
		return menuAdapter;
	}
}
