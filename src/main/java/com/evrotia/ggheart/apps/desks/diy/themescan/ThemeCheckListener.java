/*
 * Checkbox listener that records each check change in the dialog adapter's checkedStates, keyed by
 * the item found at the list position fixed when the listener was built.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.widget.CompoundButton;

/**
 * 主题checkbox监听器
 */
class ThemeCheckListener implements CompoundButton.OnCheckedChangeListener {

	/** 对应的列表位置*/
	final int position;
	
	final ThemeScanDialogAdapter owner;
	
	ThemeCheckListener(ThemeScanDialogAdapter adapter, int pos) {
		owner = adapter;
		position = pos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.checkedStates.put(owner.items.get(position), isChecked);
	}

}
