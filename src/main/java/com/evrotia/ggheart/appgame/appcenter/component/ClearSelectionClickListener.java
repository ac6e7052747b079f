/*
 * Click handler that takes the container's list out of edit mode and then refreshes the apps
 * section display through showAppsManagement.
 */
package com.evrotia.ggheart.appgame.appcenter.component;

import android.view.View;

/**
 * 重置事件点击
 */
class ClearSelectionClickListener implements View.OnClickListener {
    final AppsUninstallContainer container;

    ClearSelectionClickListener(AppsUninstallContainer appsUninstallContainer) {
        container = appsUninstallContainer;
    }

    @Override
    public void onClick(View v) {
        container.appsList.setEditMode(false);
        // 更新apps栏目的显示状态
        container.showAppsManagement();
    }

}
