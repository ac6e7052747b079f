/*
 * Confirms the desktop transition list by mapping ticked rows to values from
 * desktop_transition_value. An empty choice shows a toast and resets desktopTransitionPref to the
 * fallback key. Otherwise the values become effectorRandomItems, effect is set to -2, and the info
 * is saved through the settings manager before the preference takes successKey and the dialog
 * closes.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class TransitionConfirmListener implements DialogInterface.OnClickListener {
    
    final GoEffectsSettingActivity activity;
    final String key;
    final String successKey;
    
    TransitionConfirmListener(GoEffectsSettingActivity activity, String key, String successKey) {
        this.activity = activity;
        this.key = key;
        this.successKey = successKey;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] desktopTransitionValues = activity.getResources().getStringArray(R.array.desktop_transition_value);
        ArrayList<Integer> effect = new ArrayList<Integer>();
        for (int i = 0; i < activity.desktopTransitionChecked.length; i++) {
            if (activity.desktopTransitionChecked[i] == true) {
                // Row i reads value i + 3, skipping the first three; rows 0 and 1 ticked give
                // values[3] and values[4].
                effect.add(Integer.parseInt(desktopTransitionValues[i + 3]));
            }
        }
        // Nothing ticked: desktopEffectInfo is left unchanged and dismiss is not called on this
        // branch.
        if (effect.isEmpty()) {
            Toast.makeText(activity, R.string.toast_msg_noeffect_select, 500).show();
            activity.setPreferenceValue(activity.desktopTransitionPref, key);
        } else {
            int[] interValue = new int[effect.size()];
            for (int i = 0; i < interValue.length; i++) {
                interValue[i] = effect.get(i);
            }
            // Both fields are set before setGeneralInfo, so the saved info holds the new list
            // together with the -2 effect.
            activity.desktopEffectInfo.effectorRandomItems = interValue;
            activity.desktopEffectInfo.effect = -2;
            GOLauncherApp.getSettingsManager().setGeneralInfo(activity.desktopEffectInfo);
            activity.setPreferenceValue(activity.desktopTransitionPref, successKey);
            effect.clear();
            dialog.dismiss();
        }
    }
}
