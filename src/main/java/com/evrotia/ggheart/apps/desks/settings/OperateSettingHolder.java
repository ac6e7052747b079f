package com.evrotia.ggheart.apps.desks.settings;

import android.preference.ListPreference;

/**
 * A holder for one operation setting row: its summary, its key and its ListPreference, along with
 * the owning OperateSetting.
 */
class OperateSettingHolder {
    
    final OperateSetting settings;
    
    public String summary;
    public String key;
    public ListPreference preference;
    
    OperateSettingHolder(OperateSetting settings) {
        this.settings = settings;
    }
}
