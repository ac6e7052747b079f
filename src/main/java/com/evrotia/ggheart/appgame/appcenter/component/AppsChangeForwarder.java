/*
 * Listener that forwards an app-change notification to the container's list, refreshing its header
 * first and then loading the new memory info as the list's data.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import com.evrotia.ggheart.appgame.appcenter.data.AppMemoryInfo;
import com.evrotia.ggheart.appgame.appcenter.data.AppsChangeListener;

/**
 * 转交
 */
class AppsChangeForwarder implements AppsChangeListener {
    final AppsUninstallContainer container;

    AppsChangeForwarder(AppsUninstallContainer appsUninstallContainer) {
        container = appsUninstallContainer;
    }

    @Override
    public void onAppsChanged(AppMemoryInfo appsMemoryInfo) {
        container.appsList.updateHeader();
        container.appsList.setData(appsMemoryInfo);
    }
}
