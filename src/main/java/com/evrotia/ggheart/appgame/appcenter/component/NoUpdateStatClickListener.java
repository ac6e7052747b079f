/*
 * Posts event 13014 under code 26001, with no package or extra data, on each click of its view.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

class NoUpdateStatClickListener implements View.OnClickListener {
    final AppsNoUpdateViewContainer container;

    NoUpdateStatClickListener(AppsNoUpdateViewContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        AppsManagementActivity.postEvent(this, 26001, 13014, 0, null, null);
    }
}
