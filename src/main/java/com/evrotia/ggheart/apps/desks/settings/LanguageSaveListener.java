/*
 * Dialog click handler that saves the chosen language index under current_language, then sets
 * result code 100 and finishes the activity.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class LanguageSaveListener implements DialogInterface.OnClickListener {
	
	final AdvancedSettingActivity activity;
	final SharedPreferences preferences;
	final int language;
	
	LanguageSaveListener(AdvancedSettingActivity activity,
			SharedPreferences preferences, int language) {
		this.activity = activity;
		this.preferences = preferences;
		this.language = language;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("current_language", language);
		// commit writes synchronously, so the value is stored before the activity finishes.
		editor.commit();
		activity.setResult(100);
		activity.finish();
	}
}
