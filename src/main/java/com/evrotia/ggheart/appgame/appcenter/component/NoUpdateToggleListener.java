/*
 * On a click, refreshes the container when its promptState is 0, and for any other state reports a
 * change with no package and position -1.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

class NoUpdateToggleListener implements View.OnClickListener {
    final AppsNoUpdateViewContainer container;

    NoUpdateToggleListener(AppsNoUpdateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (container.promptState == 0) {
            container.refresh();
        } else {
            container.notifyItemChanged(null, -1);
        }
    }
}
