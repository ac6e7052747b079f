/*
 * Checks its radio button when the view it listens on is clicked, so a click on another view can
 * select that button.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.view.View;
import android.widget.RadioButton;

class RadioCheckClickListener implements View.OnClickListener {
	
	final MusicSelectView owner;
	
	final RadioButton button;
	
	RadioCheckClickListener(MusicSelectView owner, RadioButton button) {
		this.owner = owner;
		this.button = button;
	}
	
	@Override
	public void onClick(View v) {
		button.setChecked(true);
	}

}
