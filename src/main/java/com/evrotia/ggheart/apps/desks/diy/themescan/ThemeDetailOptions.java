/*
 * Adapter for the detail screen's apply options, built from the detail view's theme and labels. It
 * adds a per-row check listener.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主题详情中应用个性主题时的勾选项（桌面、插件、锁屏）
 */
class ThemeDetailOptions extends ThemeScanDialogAdapter {
	final ThemeDetailView detailView;
	/**
	 * Same list object as items, because the parent's fields are set first, so init() fills this
	 * list too.
	 */
	final ArrayList<String> optionKeys = items;
	final HashMap<String, Boolean> optionStates = checkedStates;

	ThemeDetailOptions(ThemeDetailView view, Context context) {
		super(context, view.mThemeInfo, view.newThemeLauncherName, view.newThemeWidgetName,
				view.newThemeLockName);
		detailView = view;
	}

	void loadOptions() {
		init();
	}

	HashMap<String, Boolean> getOptionStates() {
		return optionStates;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox box = (CheckBox) super.getView(position, convertView, parent);
		// Replaces the ThemeCheckListener the parent set, because a box keeps only one check
		// listener.
		box.setOnCheckedChangeListener(new ThemeOptionCheckListener(this, position));
		return box;
	}
}
