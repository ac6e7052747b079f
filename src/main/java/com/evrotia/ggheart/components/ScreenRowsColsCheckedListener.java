/*
 * Checkbox listener for the grid preference that ignores changes; the adaptive setting is read
 * from the checkbox only when the choice is confirmed.
 */
package com.evrotia.ggheart.components;

import android.widget.CompoundButton;

class ScreenRowsColsCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ScreenRowsColsListPreference preference;

	ScreenRowsColsCheckedListener(ScreenRowsColsListPreference screenrowscolslistpreference) {
		this.preference = screenrowscolslistpreference;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
