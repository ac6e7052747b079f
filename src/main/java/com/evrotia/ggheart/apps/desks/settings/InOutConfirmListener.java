/*
 * Confirms the in/out animation list by mapping the ticked rows in inOutChecked to integer values
 * from inout_list_value. An empty choice shows a toast and resets inOutPref to the fallback key.
 * Otherwise the values go to setAppOrder, the preference takes successKey, the in/out effect is
 * set to inOutId and the dialog is dismissed.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.widget.Toast;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class InOutConfirmListener implements DialogInterface.OnClickListener {
    
    final GoEffectsSettingActivity activity;
    final String key;
    final String successKey;
    final int inOutId; 
    
    InOutConfirmListener(GoEffectsSettingActivity activity, String key, String successKey, int inOutId) {
        this.activity = activity;
        this.key = key;
        this.successKey = successKey;
        this.inOutId = inOutId;
    }
    
    /**
     * 处理进出动画列表“确定”事件
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] eftValues = activity.getResources().getStringArray(R.array.inout_list_value);
        ArrayList<Integer> effect = new ArrayList<Integer>();
        for (int i = 0; i < activity.inOutChecked.length; i++) {
            if (activity.inOutChecked[i] == true) {
                // Row i reads value i + 4, so the first four values are skipped; ticking row 1
                // reads eftValues[5].
                effect.add(Integer.parseInt( eftValues[ i+ 4]));
            }
        }
        // Nothing ticked: nothing is saved and dismiss is not called on this branch.
        if (effect.isEmpty()) {
            Toast.makeText(activity, R.string.toast_msg_noeffect_select, 500).show();
            activity.setPreferenceValue(activity.inOutPref, key);
        } else {
            // Unboxes into an int array in row order, which is the form setAppOrder takes.
            int[] interValue = new int[effect.size()];
            for (int i = 0; i < interValue.length; i++) {
                interValue[i] = effect.get(i);
            }
            activity.funcAppSettings.setAppOrder(interValue);
            activity.setPreferenceValue(activity.inOutPref, successKey);
            activity.funcAppSettings.setMenuInOutEffect(inOutId);
            effect.clear();
            dialog.dismiss();
        }
    }
}
