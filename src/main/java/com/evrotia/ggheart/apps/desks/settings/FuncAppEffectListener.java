/*
 * OK listener for the icon effect multi-choice: it turns ticked rows into effect codes and saves
 * them, or rejects an empty choice.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.widget.Toast;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

class FuncAppEffectListener implements android.content.DialogInterface.OnClickListener {
    final String cancelValue;
    final String okValue;
    final int prefIndex;
    final FunAppUISetting setting;

    FuncAppEffectListener(FunAppUISetting funappuisetting, String cancelString, String okString, int i) {
        setting = funappuisetting;
        cancelValue = cancelString;
        okValue = okString;
        prefIndex = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        String values[] = setting.getResources().getStringArray(R.array.func_app_icon_effect_entry_values);
        ArrayList arraylist = new ArrayList();
        // Row j maps to values[j + 3] parsed as an int: with rows 0 and 2 ticked, values[3] and
        // values[5] are used, and each must be a decimal integer or parseInt throws.
        for (int j = 0; j < setting.iconEffectChecked.length; j++)
            if (setting.iconEffectChecked[j])
                arraylist.add(Integer.valueOf(Integer.parseInt(values[j + 3])));

        // With nothing ticked, a toast is shown, the preference gets cancelValue and this method
        // does not dismiss the dialog.
        if (arraylist.isEmpty()) {
            Toast.makeText(setting, R.string.toast_msg_noeffect_select, 500).show();
            setting.setListValue(setting.iconEffectPref, cancelValue);
        } else {
            int effects[] = new int[arraylist.size()];
            for (int k = 0; k < effects.length; k++)
                effects[k] = ((Integer) arraylist.get(k)).intValue();

            // The effect codes go to setHiddenAppOrder and the chosen list position to
            // setMenuHorizontalEffect.
            setting.appFuncSetting.setHiddenAppOrder(effects);
            setting.setListValue(setting.iconEffectPref, okValue);
            setting.appFuncSetting.setMenuHorizontalEffect(prefIndex);
            arraylist.clear();
            dialoginterface.dismiss();
        }
    }
}
