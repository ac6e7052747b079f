/*
 * Makes a list of radio buttons mutually exclusive: when one becomes checked, every other checked
 * button in the list is unchecked.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * Mutually exclusive radio list
 *
 */
class MediaRadioExclusiveListener implements CompoundButton.OnCheckedChangeListener {

	final MusicSelectView owner;
	
	final ArrayList radioButtons;
	
	MediaRadioExclusiveListener(MusicSelectView owner, ArrayList radioButtons) {
		this.owner = owner;
		this.radioButtons = radioButtons;
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// If the buttons share this listener, each uncheck calls back with isChecked false and
		// stops here, so there is no loop.
		if (isChecked) {
			for (RadioButton radioButton : (ArrayList<RadioButton>) radioButtons) {
				if (radioButton.isChecked() && radioButton != buttonView) {
					radioButton.setChecked(false);
				}
			}
		}
	}

}
