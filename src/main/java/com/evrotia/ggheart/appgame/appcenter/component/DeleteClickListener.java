/*
 * Click handler whose only action is to ask the container to refresh its selection state through
 * refreshSelection.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

/**
 * 卸载事件点击
 */
class DeleteClickListener implements View.OnClickListener {
    final AppsUninstallContainer container;

    DeleteClickListener(AppsUninstallContainer appsUninstallContainer) {
        container = appsUninstallContainer;
    }

    @Override
    public void onClick(View v) {
        container.refreshSelection();
    }
}
