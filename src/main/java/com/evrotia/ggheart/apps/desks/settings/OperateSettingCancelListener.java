/*
 * Undoes a gesture choice when its dialog is cancelled. It restores currentPreference to the value
 * kept in savedValues and refreshes that preference's summary.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.preference.ListPreference;

class OperateSettingCancelListener implements DialogInterface.OnCancelListener {
    
    final OperateSetting settings;
    final ListPreference preference;
    
    OperateSettingCancelListener(OperateSetting settings, ListPreference preference) {
        this.settings = settings;
        this.preference = preference;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the constructor's preference is null-checked; the restore itself acts on
        // settings.currentPreference.
        if (preference != null) {
            settings.setPreferenceValue(settings.currentPreference, (String) settings.savedValues
                    .get(settings.currentPreference));
            settings.updateSummary(settings.currentPreference);
        }
    }
}
