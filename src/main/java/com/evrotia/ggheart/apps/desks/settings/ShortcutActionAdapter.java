/*
 * Supplies the twelve rows of the launcher action picker. Each row's position equals one of
 * ShortcutActionDialog's index constants, which its onClick and resolveIcon switch on to choose
 * the action string, title and icon. Changing the order here without changing those constants
 * would create shortcuts whose title and action do not match the row that was tapped.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * GO桌面快捷动作列表的适配器，列表位置即动作索引
 */
class ShortcutActionAdapter extends BaseAdapter {

	final ShortcutActionDialog owner;

	private final ArrayList<ShortcutActionItem> items = new ArrayList<ShortcutActionItem>();

	private LayoutInflater inflater;

	public ShortcutActionAdapter(ShortcutActionDialog owner, Context context) {
		super();
		inflater = LayoutInflater.from(context);
		this.owner = owner;
		Resources resources = context.getResources();
		// The order sets positions 0 to 11. For example, position 8 is preview, which matches
		// previewIndex = 8 in the dialog.
		items.add(new ShortcutActionItem(this, resources,
				R.string.customname_mainscreen, R.drawable.go_shortcut_mainscreen,
				0));
		items.add(new ShortcutActionItem(this, resources,
				R.string.customname_mainscreen_or_preview, R.drawable.go_shortcut_main_or_preview,
				1));
		items.add(new ShortcutActionItem(this, resources,
				R.string.customname_Appdrawer, R.drawable.go_shortcut_appdrawer,
				2));
		items.add(new ShortcutActionItem(this, resources, R.string.customname_notification,
				R.drawable.go_shortcut_notification, 3));
		items.add(new ShortcutActionItem(this, resources, R.string.customname_status_bar,
				R.drawable.go_shortcut_statusbar, 4));
		items.add(new ShortcutActionItem(this, resources, R.string.customname_themeSetting,
				R.drawable.go_shortcut_themes, 5));
		items.add(new ShortcutActionItem(this, resources, R.string.customname_preferences,
				R.drawable.go_shortcut_preferences, 6));
		items.add(new ShortcutActionItem(this, resources, R.string.customname_gostore,
				R.drawable.go_shortcut_store, 7));
		items.add(new ShortcutActionItem(this, resources, R.string.customname_preview,
				R.drawable.go_shortcut_preview, 8));
		items.add(new ShortcutActionItem(this, resources, R.string.goshortcut_lockscreen,
		        R.drawable.go_shortcut_lockscreen, 9));
		items.add(new ShortcutActionItem(this, resources, R.string.goshortcut_showdockbar,
		        R.drawable.go_shortcut_hide_dock, 10));
		items.add(new ShortcutActionItem(this, resources, R.string.customname_mainmenu,
				R.drawable.go_shortcut_menu, 11));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		// All rows report id 0; the dialog works only with positions.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShortcutActionItem item = (ShortcutActionItem) getItem(position);
		TextView result;

		// The cast assumes pick_item's root view is a TextView, and a recycled view is reused
		// without inflating again.
		if (convertView == null) {
			result = (TextView) inflater.inflate(R.layout.pick_item, parent, false);
		} else {
			result = (TextView) convertView;
		}

		result.setTag(item);
		result.setText(item.label);
		// Colours change only under the dark style; otherwise the layout's own styling is used.
		if (NetworkUtils.isDarkStyle()) {
			result.setTextColor(0xffffffff);
			result.setBackgroundColor(0xb2000000);
		}
		// An item built with icon id -1 has a null icon, which leaves the row without a left
		// drawable.
		result.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);

		return result;
	}
}
