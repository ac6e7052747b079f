/*
 * Confirms a dialog with three check boxes by posting one launcher message for each ticked box
 * through GoLauncher.postMessage. If any box was ticked, it also returns result code 100 and
 * closes the activity. With no box ticked, nothing is posted and the activity stays open.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

class AdvancedOkListener implements DialogInterface.OnClickListener {
    
    final AdvancedSettingActivity activity;
    final CheckBox firstBox;
    final CheckBox secondBox;
    final CheckBox thirdBox;
    
    AdvancedOkListener(AdvancedSettingActivity activity, CheckBox firstBox, CheckBox secondBox, CheckBox thirdBox) {
        this.activity = activity;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
        this.thirdBox = thirdBox;
    }
    
    /**
     * 高级设置界面对话框确认按钮响应
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set by any ticked box, so the activity is closed only when at least one message was
        // posted.
        boolean effectChiosed = false;
        try {
            if (firstBox.isChecked()) {
                effectChiosed = true;
                GoLauncher.postMessage(this, 1000, 2061, -1, null, null);
            }
            // The boxes are tested one after another and independently, so ticking all three posts
            // three messages in box order.
            if (secondBox.isChecked()) {
                effectChiosed = true;
                GoLauncher.postMessage(this, 6000, 3114,
                        -1, null, null);
            }
            if (thirdBox.isChecked()) {
                effectChiosed = true;
                GoLauncher.postMessage(this, 4000, 2061, -1, null, null);
            }
            if (effectChiosed) {
                activity.setResult(100);
                activity.finish();
            }
        } catch (Exception e) {//ignore
        }
    }
}
