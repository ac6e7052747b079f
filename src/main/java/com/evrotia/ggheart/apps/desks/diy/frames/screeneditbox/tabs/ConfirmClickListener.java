/*
 * Handles the confirm button of the multi-choice effect dialog. It turns each checked box in the
 * tab's selectedEffects into an integer from the desktop_transition_value array. If nothing is
 * checked, it shows a toast and restores the saved settings the same way CancelClickListener does.
 * Otherwise it stores the chosen values as the random effect list, saves them and notifies the
 * launcher.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditTabView;
import com.evrotia.ggheart.data.DataManager2;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final EffectsTab adapter;

	ConfirmClickListener(EffectsTab transitionEffectAdapter) {
		adapter = transitionEffectAdapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The values are read again from resources rather than from the tab's effectValues field.
		String[] effectValues = adapter.tabContext.getResources().getStringArray(R.array.desktop_transition_value);

		ArrayList<Integer> valueSelected = new ArrayList<Integer>();

		for (int i = 0; i < adapter.selectedEffects.length; i++) {
			if (adapter.selectedEffects[i]) {
				// Box positions are shifted by three into the value array. For example, box 0
				// reads entry 3 and box 2 reads entry 5.
				valueSelected.add(Integer.parseInt(effectValues[i + 3]));
			}
		}

		if (valueSelected.isEmpty()) {
			Toast.makeText(adapter.tabContext, R.string.toast_msg_noeffect_select, 500).show();

			ScreenEditFrame frame = (ScreenEditFrame) GoLauncher.getFrame(24000);
			if (frame != null) {
				ScreenEditTabView boxTabView = frame.getTabView();

				DataManager2 dateManager = GOLauncherApp.getSettingsManager();
				
				adapter.effectInfo = dateManager.getGeneralInfo();
				adapter.currentEffectValue = adapter.effectInfo.effectorType;
				for (int i = 0; i < adapter.effectValues.length; i++) {
					if (Integer.parseInt(adapter.effectValues[i]) == adapter.currentEffectValue) {
						adapter.selectedIndex = i;
					}
				}

				boxTabView.getBoxContainer().setAdapter(adapter);
			}

		} else {
			// Unboxes the list into an int array, keeping the order of the checked boxes.
			int[] ChooseEffectValue = new int[valueSelected.size()];
			for (int i = 0; i < ChooseEffectValue.length; i++) {
				ChooseEffectValue[i] = valueSelected.get(i);
			}
			adapter.customEffectChanged = true;

			adapter.effectInfo.effectorRandomItems = ChooseEffectValue;
			
			// The same value becomes the message argument sent below.
			adapter.effectInfo.effectorType = -2;
			
			DataManager2 dateManager = GOLauncherApp.getSettingsManager();
			// Saves the effectInfo object the tab holds, now carrying the new random list and
			// type.
			dateManager.setGeneralInfo(adapter.effectInfo);

			valueSelected.clear();

			dialog.dismiss();
			
			// customEffectChanged was set to true above, so every non-empty confirm sends the
			// message.
			if (adapter.customEffectChanged) {
				GoLauncher.sendMessage(this, 1000,
						10002, adapter.effectInfo.effectorType, null,
						null);
			}
		}
	}
}
