/*
 * Checkbox listener bound to one option index. Each toggle writes the new checked state into the
 * options' state map, under the key found at that index in the key list.
 */
package com.evrotia.ggheart.apps.desks.diy.themescan;

import android.widget.CompoundButton;

class ThemeOptionCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ThemeDetailOptions options;
	final int optionIndex;
	ThemeOptionCheckListener(ThemeDetailOptions options, int index) {
		this.options = options;
		this.optionIndex = index;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		options.optionStates.put(options.optionKeys.get(optionIndex), isChecked);
	}

}
