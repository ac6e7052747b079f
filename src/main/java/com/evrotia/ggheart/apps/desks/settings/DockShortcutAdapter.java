/*
 * Supplies the fixed list of twelve launcher actions shown in the dock icon's shortcut sub-dialog.
 * Each row's position matches the index that DockShortcutDialog.getActionIndex returns and the row
 * number that dispatchAction switches on. getView marks the row whose position equals the owner's
 * current action index as checked.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.go.util.hardware.NetworkUtils;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

/**
 * GO快捷方式列表的适配器，当前图标的动作显示为选中
 */
public class DockShortcutAdapter extends BaseAdapter {

	/**
	 * Queried on every getView call, so the checked radio always follows the dock icon's current
	 * action.
	 */
	final DockShortcutDialog owner;

	private final ArrayList<DockShortcutItem> items = new ArrayList<DockShortcutItem>();

	private LayoutInflater inflater;

	public DockShortcutAdapter(DockShortcutDialog owner, Context context) {
		super();
		inflater = LayoutInflater.from(context);
		this.owner = owner;
		Resources resources = context.getResources();
		// Insertion order sets the row positions 0 to 11, and those positions must stay in step
		// with getActionIndex and dispatchAction. For example, SHOW_PREVIEW maps to 2, and row 2
		// is the preview entry. Reordering these rows would check the wrong radio and send the
		// wrong page code.
		items.add(new DockShortcutItem(this, resources,
				R.string.show_mainscreen, R.drawable.go_shortcut_mainscreen,
				0));
		items.add(new DockShortcutItem(this, resources,
				R.string.first_mainscreen, R.drawable.go_shortcut_main_or_preview,
				1));
		items.add(new DockShortcutItem(this, resources,
				R.string.show_preview, R.drawable.go_shortcut_preview,
				2));
		items.add(new DockShortcutItem(this, resources,
				R.string.show_hide_funcitonmenu, R.drawable.go_shortcut_appdrawer,
				3));
		items.add(new DockShortcutItem(this, resources, R.string.show_expend_bar,
				R.drawable.go_shortcut_notification,
				4));
		items.add(new DockShortcutItem(this, resources, R.string.show_hide_shortcotbar,
				R.drawable.go_shortcut_statusbar,
				5));
		items.add(new DockShortcutItem(this, resources, R.string.goshortcut_lockscreen,
		        R.drawable.go_shortcut_lockscreen,
		        6));
		items.add(new DockShortcutItem(this, resources, R.string.customname_gostore,
				R.drawable.go_shortcut_store, 7));
		items.add(new DockShortcutItem(this, resources, R.string.customname_themeSetting,
				R.drawable.go_shortcut_themes, 8));
		items.add(new DockShortcutItem(this, resources, R.string.customname_preferences,
				R.drawable.go_shortcut_preferences, 9));
		items.add(new DockShortcutItem(this, resources, R.string.customname_mainmenu,
				R.drawable.go_shortcut_menu, 10));
		items.add(new DockShortcutItem(this, resources, R.string.customname_diygesture,
				R.drawable.go_shortcut_diygesture, 11));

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
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DockShortcutItem item = (DockShortcutItem) getItem(position);
		View result = convertView;

		// A recycled row is reused as is. A new dock_gesture_select row is inflated only when none
		// is offered.
		if (convertView == null) {
			result = inflater.inflate(R.layout.dock_gesture_select, parent, false);
		}
		TextView textview = (TextView) result.findViewById(R.id.title);
		// The item is stored as the title's tag so other code can read the chosen item back from
		// the view.
		textview.setTag(item);
		textview.setText(item.label);
		textview.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		// Text and background colours change only under the dark style. Otherwise the layout's own
		// colours are used.
		if (NetworkUtils.isDarkStyle()) {
			textview.setTextColor(0xffffffff);
			result.setBackgroundColor(0xb2000000);
		}
		RadioButton radio = (RadioButton) result.findViewById(R.id.button);
		// Both branches set the state because a recycled row may still be checked from earlier.
		// When getActionIndex returns -1 (no dock icon, an empty action or a non-launcher action),
		// no row is checked.
		if (position == owner.getActionIndex()) {
			radio.setChecked(true);
		} else {
			radio.setChecked(false);
		}

		return result;
	}
}
