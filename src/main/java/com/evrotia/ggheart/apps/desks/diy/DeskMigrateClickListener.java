/*
 * Dialog click handler that, whichever button is pressed, marks the guide activity as migrating,
 * may store the desk-migrate mode under "mode" in the "tutorial" preferences, then starts the
 * activity for an implicit action with an int "code" extra of 1100.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

class DeskMigrateClickListener implements DialogInterface.OnClickListener {
	final GoGuideActivity guideActivity;

	DeskMigrateClickListener(final GoGuideActivity guideActivity) {
		this.guideActivity = guideActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("com.ma.deskmigrate.DeskMigrate");
		Bundle bundle = new Bundle();
		bundle.putInt("code", 1100);
		intent.putExtras(bundle);
		try {
			guideActivity.deskMigrating = true;
			// The mode is written only when the guide is unshown on a first run, or when no mode
			// was saved and none is available.
			if ((!guideActivity.guideShown && guideActivity.isFirstRun())
					|| (!guideActivity.modeSaved && !guideActivity.isModeAvailable())) {
				SharedPreferences preferences = guideActivity.getSharedPreferences(
						"tutorial", 0);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("mode", GoGuideActivity.MODE_DESK_MIGRATE);
				edit.commit();
			}
			guideActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
