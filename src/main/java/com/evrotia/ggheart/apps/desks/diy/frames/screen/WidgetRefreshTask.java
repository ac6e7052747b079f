/*
 * Tells the widget manager about the visibility of a container once per setContainer call. run
 * clears the container afterwards, so a repeat run does nothing until a new container is set.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.view.ViewGroup;

import com.evrotia.ggheart.apps.gowidget.GoWidgetManager;
import com.evrotia.ggheart.data.DataManager;

public class WidgetRefreshTask implements Runnable {
    ViewGroup container = null;
    boolean animated;

    public WidgetRefreshTask(boolean animated) {
        this.animated = animated;
    }

    void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void run() {
        if (container != null) {
            GoWidgetManager widgetManager = DataManager.getInstance().getGoWidgetManager();
            // The container is cleared even when no widget manager is available.
            if (widgetManager != null) {
                widgetManager.sendVisibilityMessage(container, animated);
            }
            container = null;
        }
    }
}
