/*
 * Confirms the icon effect dialog by turning the ticked rows in iconEffectChecked into integer
 * effect values. An empty choice shows a toast and resets iconEffectPref to the fallback key.
 * Otherwise the values go to setHiddenAppOrder, the preference takes successKey, the horizontal
 * effect is set to effectId and the dialog is dismissed.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.widget.Toast;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class EffectConfirmListener implements DialogInterface.OnClickListener {
    
    final GoEffectsSettingActivity activity;
    final String key;
    final String successKey;
    final int effectId;
    
    EffectConfirmListener(GoEffectsSettingActivity activity, String key, String successKey, int effectId) {
        this.activity = activity;
        this.key = key;
        this.successKey = successKey;
        this.effectId = effectId;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] iconEffectValues = activity.getResources().getStringArray(R.array.func_app_icon_effect_entry_values);
        ArrayList<Integer> effect = new ArrayList<Integer>();
        for (int i = 0; i < activity.iconEffectChecked.length; i++) {
            if (activity.iconEffectChecked[i] == true) {
                // Row i reads entry value i + 3, so the first three values are never used here;
                // rows 0 and 2 ticked read values[3] and values[5].
                effect.add(Integer.parseInt(iconEffectValues[i + 3]));
            }
        }
        // Nothing ticked: the setting is not saved and the preference returns to key; dismiss is
        // not called on this branch.
        if (effect.isEmpty()) {
            Toast.makeText(activity, R.string.toast_msg_noeffect_select, 500).show();
            activity.setPreferenceValue(activity.iconEffectPref, key);
        } else {
            // Unboxes into an int array in row order, which is the form setHiddenAppOrder takes.
            int[] interValue = new int[effect.size()];
            for (int i = 0; i < interValue.length; i++) {
                interValue[i] = effect.get(i);
            }
            activity.funcAppSettings.setHiddenAppOrder(interValue);
            activity.setPreferenceValue(activity.iconEffectPref, successKey);
            activity.funcAppSettings.setMenuHorizontalEffect(effectId);
            effect.clear();
            dialog.dismiss();
        }
    }
}
