/*
 * Applies a tapped dialog choice: it stores choices[which] as the owner's selected value, applies
 * it, dismisses dialog 1, then refreshes and rebinds the settings list.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

class SettingChoiceListener implements DialogInterface.OnClickListener {
	final MediaOpenSettingActivity owner;
	
	SettingChoiceListener(MediaOpenSettingActivity activity) {
		owner = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.selectedValue = owner.choices[which];
		owner.applySelection();
		owner.dismissDialog(1);
		owner.refreshList();
		owner.setListAdapter(owner.listAdapter);
	}
}
