/*
 * Applies a pick from a gesture action list. It parses the chosen value into info.shortcutItem and
 * records the current preference value in savedValues, where OperateSettingCancelListener reads it
 * back. It then shows the choice in the summary and closes the dialog.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.preference.ListPreference;

import com.evrotia.ggheart.data.info.GestureInfo;

class OperateSettingChoiceListener implements DialogInterface.OnClickListener {
    
    final OperateSetting settings;
    final GestureInfo info;
    final String[] values;
    final ListPreference preference;
    final String[] summaries;
    
    OperateSettingChoiceListener(OperateSetting settings, GestureInfo info, String[] values, 
                    ListPreference preference, String[] summaries) {
        this.settings = settings;
        this.info = info;
        this.values = values;
        this.preference = preference;
        this.summaries = summaries;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // values and summaries are indexed by dialog row; a non-numeric value would throw here
        // before anything is saved.
        info.shortcutItem = Integer.parseInt(values[which]);
        settings.savedValues.put(settings.currentPreference, settings.currentPreference.getValue());
        if (preference != null) {
            // The summary joins the entry and the chosen summary, such as "Swipe up" and "Open
            // app" giving "Swipe up->Open app".
            preference.setSummary(preference.getEntry() + "->"
                    + summaries[which]);
        }
        dialog.dismiss();
    }
}
