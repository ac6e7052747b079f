/*
 * A dialog button handler that does nothing, so choosing it leaves the owner's selection and
 * stored value unchanged.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener {
	final MediaOpenSettingActivity owner;
	
	SettingCancelListener(MediaOpenSettingActivity activity) {
		owner = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 忽略，不保存值
	}
}
