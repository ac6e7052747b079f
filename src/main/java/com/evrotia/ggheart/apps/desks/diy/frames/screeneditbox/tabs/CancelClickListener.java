/*
 * Handles the cancel button of the effect dialog by closing it and putting the EffectsTab back to
 * the saved settings. It reloads the general info from the settings manager, finds the
 * effectValues entry that matches the stored effect type, and hands the tab back to the box
 * container.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.DialogInterface;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTabView;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

class CancelClickListener implements DialogInterface.OnClickListener {
	final EffectsTab adapter;

	CancelClickListener(EffectsTab transitionEffectAdapter) {
		adapter = transitionEffectAdapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// Nothing is restored if the frame is not found; only the dismiss above takes effect.
		ScreenEditFrame frame = (ScreenEditFrame) GoLauncher.getFrame(24000);
		if (frame != null) {
			ScreenEditTabView boxTabView = frame.getTabView();

			DataManager2 dateManager = GOLauncherApp.getSettingsManager();
			
			adapter.effectInfo = dateManager.getGeneralInfo();
			adapter.currentEffectValue = adapter.effectInfo.effectorType;
			// Each entry is parsed as an integer. If several entries match, the last one wins, and
			// if none match, selectedIndex keeps its old value.
			for (int i = 0; i < adapter.effectValues.length; i++) {
				if (Integer.parseInt(adapter.effectValues[i]) == adapter.currentEffectValue) {
					adapter.selectedIndex = i;
				}
			}

			// Hands the reset adapter back to the container.
			boxTabView.getBoxContainer().setAdapter(adapter);
		}
	}
}
