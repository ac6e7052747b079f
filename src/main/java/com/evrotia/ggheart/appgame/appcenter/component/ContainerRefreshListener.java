/*
 * Click listener that makes the given update container start a refresh.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

class ContainerRefreshListener implements View.OnClickListener {
    final AppsUpdateViewContainer container;

    ContainerRefreshListener(AppsUpdateViewContainer container) {
        this.container = container;
    }

    public void onClick(View v) {
        container.startRefresh();
    }
}
