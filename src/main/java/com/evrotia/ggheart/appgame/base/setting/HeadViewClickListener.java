/*
 * Click handler for the header's back button. It forwards the tap to whatever listener the header
 * holds at that moment and ignores the tap when none is set.
 */
package com.evrotia.ggheart.appgame.base.setting;

import android.view.View;

class HeadViewClickListener implements View.OnClickListener {
    final AppGameSettingHeadView headView;
    
    HeadViewClickListener(AppGameSettingHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onClick(View v) {
        if (headView.backClickListener != null) {
            headView.backClickListener.onClick(v);
        }
    }

}
