package com.evrotia.ggheart.appgame.base.setting;

import android.preference.Preference;

/**
 * Opens the dialog in which the network-flow mode is picked.
 */
class NetworkFlowPrefClickListener implements Preference.OnPreferenceClickListener {
	final AppGameSettingActivity activity;

	NetworkFlowPrefClickListener(AppGameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showDialog(AppGameSettingActivity.dialogId);
		return true;
	}
}
