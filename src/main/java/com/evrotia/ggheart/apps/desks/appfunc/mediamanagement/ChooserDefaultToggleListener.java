/*
 * Flips the owner's setAsDefault flag on each click of the checkbox icon or its text, and swaps
 * the icon image to match. launchChoice reads the flag to decide whether to save a default.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.view.View;

import go.launcher.theme.KissMe.R;

class ChooserDefaultToggleListener implements View.OnClickListener {
	final MediaOpenChooser owner;

	ChooserDefaultToggleListener(MediaOpenChooser chooser) {
		owner = chooser;
	}

	@Override
	public void onClick(View v) {
		if (owner.setAsDefault) { // 切换到默认取消
			owner.defaultCheckIcon.setImageResource(R.drawable.apps_uninstall_not_selected);
			owner.setAsDefault = false;
		} else {
			owner.defaultCheckIcon.setImageResource(R.drawable.apps_uninstall_selected);
			owner.setAsDefault = true;
		}
	}
}
