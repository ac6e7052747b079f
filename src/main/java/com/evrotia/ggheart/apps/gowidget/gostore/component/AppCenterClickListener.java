/*
 * Click handler for the title bar's update button: it records an entrance statistic for the
 * title's context, then sends a message to the app-management dialog singleton.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.component;

import android.view.View;

import com.evrotia.ggheart.apps.appmanagement.data.AppManagementDialog;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

/**
 * 点击更新按钮后响应事件
 */
class AppCenterClickListener implements View.OnClickListener {

    final ThemeTitle title;

    AppCenterClickListener(ThemeTitle title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.getInstance().recordEntrance(title.getContext(), 3);
        // Both calls read the context from the title when the click fires, not when the listener
        // was built.
        AppManagementDialog.getInstance(title.getContext()).sendMessage(23000, 1);
    }
}
