/*
 * Click listener that closes the settings activity; the header's back button is wired to it.
 */
package com.evrotia.ggheart.appgame.base.setting;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AppGameSettingActivity settingActivity;
    
    FinishClickListener(AppGameSettingActivity activity) {
        settingActivity = activity;
    }

    @Override
    public void onClick(View v) {
        settingActivity.finish();
    }

}
