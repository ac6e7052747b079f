/*
 * Listener that passes each non-null app-change notification to the my-apps container's showApps,
 * ignoring null ones.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import com.evrotia.ggheart.appgame.appcenter.data.AppMemoryInfo;

class MyAppsCallback implements com.evrotia.ggheart.appgame.appcenter.data.AppsChangeListener {
    final MyAppsContainer container;

    MyAppsCallback(MyAppsContainer container) {
        this.container = container;
    }

    @Override
    public void onAppsChanged(AppMemoryInfo memoryInfo) {
        if (memoryInfo != null) {
            container.showApps(memoryInfo);
        }
    }
}
