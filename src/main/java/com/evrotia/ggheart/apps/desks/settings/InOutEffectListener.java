/*
 * OK listener for the in/out effect multi-choice; it works like FuncAppEffectListener but with its
 * own value array, offset and setters.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.widget.Toast;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class InOutEffectListener implements android.content.DialogInterface.OnClickListener {
    final String cancelValue;
    final String okValue;
    final int prefIndex;
    final FunAppUISetting setting;

    InOutEffectListener(FunAppUISetting funappuisetting, String cancelString, String okString, int i) {
        setting = funappuisetting;
        cancelValue = cancelString;
        okValue = okString;
        prefIndex = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        String values[] = setting.getResources().getStringArray(R.array.inout_list_value);
        ArrayList arraylist = new ArrayList();
        // Row j maps to values[j + 4] parsed as an int: ticking rows 1 and 3 uses values[5] and
        // values[7], and a non-numeric entry makes parseInt throw.
        for (int j = 0; j < setting.inoutChecked.length; j++)
            if (setting.inoutChecked[j])
                arraylist.add(Integer.valueOf(Integer.parseInt(values[j + 4])));

        // An empty choice shows a toast, sets the preference to cancelValue and is not dismissed
        // by this method.
        if (arraylist.isEmpty()) {
            Toast.makeText(setting, R.string.toast_msg_noeffect_select, 500).show();
            setting.setListValue(setting.inoutSettingPref, cancelValue);
        } else {
            int effects[] = new int[arraylist.size()];
            for (int k = 0; k < effects.length; k++)
                effects[k] = ((Integer) arraylist.get(k)).intValue();

            // Saves the effect codes with setAppOrder and the chosen position with
            // setMenuInOutEffect before dismissing.
            setting.appFuncSetting.setAppOrder(effects);
            setting.setListValue(setting.inoutSettingPref, okValue);
            setting.appFuncSetting.setMenuInOutEffect(prefIndex);
            arraylist.clear();
            dialoginterface.dismiss();
        }
    }
}
