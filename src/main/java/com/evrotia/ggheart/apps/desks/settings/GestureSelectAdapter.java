/*
 * Single-choice adapter listing gesture shortcut actions, each with a title from a resource array
 * and a matching icon. The constructor finds which entry of the value array equals the gesture's
 * current shortcutItem and marks that index as selected, and getView checks the radio button of
 * that row only. Items are built only when the titles and icons have equal length; otherwise the
 * list is empty.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.data.info.GestureInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class GestureSelectAdapter extends BaseAdapter {

	final OperateSetting setting;
	/**
	 * Holds GestureSelectItem entries in title order; a position here is compared against an index
	 * into the value array.
	 */
	private final ArrayList items = new ArrayList();
	private LayoutInflater inflater;
	/**
	 * -1 means no row is selected, so no radio button is checked.
	 */
	private int selectedPosition = -1;

	public GestureSelectAdapter(final OperateSetting setting, Context context, GestureInfo gestureInfo) {
		this.setting = setting;
		inflater = LayoutInflater.from(context);
		final Resources resources = context.getResources();
		final String[] titles = resources.getStringArray(R.array.gesture_goshortcut);
		final int[] icons = { R.drawable.go_shortcut_mainscreen, R.drawable.go_shortcut_main_or_preview,
				R.drawable.go_shortcut_preview, R.drawable.go_shortcut_appdrawer, R.drawable.go_shortcut_notification,
				R.drawable.go_shortcut_statusbar, R.drawable.go_shortcut_hide_dock, R.drawable.go_shortcut_lockscreen,
				R.drawable.go_shortcut_store, R.drawable.go_shortcut_themes, 
				R.drawable.go_shortcut_preferences, R.drawable.go_shortcut_menu, R.drawable.go_shortcut_diygesture };
		final int ids[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
		final String[] valueStrings = setting.getResources().getStringArray(R.array.gesture_goshortcut_value);
		int valueSelect = -1;
		for (int i = 0; i < valueStrings.length; i ++) {
			// Each value string must parse as an integer, or parseInt throws; for example, values
			// 0, 3, 5 with shortcutItem 5 give selectedPosition 2.
			int value = Integer.parseInt(valueStrings[i]);
			if (value == gestureInfo.shortcutItem) {
				valueSelect = i;
				break;
			}
		}
		selectedPosition = valueSelect;
		if (titles.length == icons.length) {
			for (int i = 0; i < titles.length; i++) {
				items.add(new GestureSelectItem(this, resources, titles[i], icons[i], ids[i]));
			}
		}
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GestureSelectItem item = (GestureSelectItem) getItem(position);
		View ret = convertView;
		if (ret == null) {
			// Rows are inflated only when no recycled view is supplied.
			ret = inflater.inflate(R.layout.dock_gesture_select, parent, false);
		}
		TextView text = (TextView) ret.findViewById(R.id.title);
		text.setTag(item);
		text.setText(item.title);
		text.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		// Dark style sets white text on a dark translucent background.
		if (NetworkUtils.isDarkStyle()) {
			text.setTextColor(Color.WHITE);
			ret.setBackgroundColor(0XB2000000);
		}
		
		// set radio button
		RadioButton btn = (RadioButton) ret.findViewById(R.id.button);
		if (position == selectedPosition) {
			btn.setChecked(true);
		} else {
			btn.setChecked(false);
		}
		
		return ret;
	}

}
