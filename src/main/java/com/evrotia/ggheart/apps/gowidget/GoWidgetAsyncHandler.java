/*
 * Tells each live Go Widget in a screen container that it has entered or left view.
 * GoWidgetManager posts a message whose what is 17 (show) or 16 (hide) and whose obj is the
 * ViewGroup. processMessage unpacks it, and updateWidgetVisibility looks up each child's record
 * through the owner and dispatches event 7 or 8. Once destroyAndQuit sets the destroyed flag,
 * later messages and scans return without doing anything.
 */
package com.evrotia.ggheart.apps.gowidget;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.go.util.HandlerThreadWorker;
import com.evrotia.ggheart.data.info.BaseItemInfo;
import com.evrotia.ggheart.data.info.ScreenAppWidgetInfo;

/**
 * 异步通知Go Widget进入或离开屏幕
 */
class GoWidgetAsyncHandler extends HandlerThreadWorker {
	
	/**
	 * Resolves widget ids to records and delivers the enter and leave events; both calls go back
	 * into the manager.
	 */
	final GoWidgetManager owner;
	
	/**
	 * Checked both before the message switch and inside the synchronized scan, so a scan that was
	 * already queued stops after destroyAndQuit.
	 */
	private boolean destroyed = false;
	
	GoWidgetAsyncHandler(GoWidgetManager owner) {
		super("gowidget_async_handler", 10);
		this.owner = owner;
	}
	
	void destroyAndQuit() {
		destroyed = true;
		quit();
	}
	
	private synchronized void updateWidgetVisibility(ViewGroup container, boolean isVisible) {
		if (destroyed) {
			return;
		}
        try {
            int count = container.getChildCount();
            // 1: on foreground, 2: on background
            int type = (isVisible ? 1 : 2);
            for (int i = 0; i < count; i++) {
                View view = container.getChildAt(i);
                if (view != null && view.getVisibility() == View.VISIBLE
                        && !(view instanceof WidgetErrorView)) {
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof ScreenAppWidgetInfo) {
                        ScreenAppWidgetInfo info = (ScreenAppWidgetInfo) tag;
                        // Only ids below -100 count as Go Widgets, so other widgets in the same
                        // container are skipped.
                        if (GoWidgetManager.isValidWidgetId(info.mAppWidgetId)) {
                            BaseItemInfo itemInfo = owner.findWidgetById(info.mAppWidgetId);
                            // itemType holds the last visibility the manager recorded (1 on
                            // screen, 2 off), so an event is sent only on a change. For example, a
                            // widget already at 1 gets no second enter when the screen is shown
                            // again.
                            if (itemInfo != null && itemInfo.itemType != type) {
                                // 7: enter screen, 8: leave screen
                                owner.dispatchEvent(itemInfo, (isVisible ? 7 : 8));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
	}

	@Override
	public void processMessage(Message message) {
		if (destroyed) {
			return;
		}
		switch (message.what) {
			case 16: { // hide
				if (message.obj != null && message.obj instanceof ViewGroup) {
					updateWidgetVisibility((ViewGroup) message.obj, false);
				}
			} break;
			case 17: { // show
				if (message.obj != null && message.obj instanceof ViewGroup) {
					updateWidgetVisibility((ViewGroup) message.obj, true);
				}
			} break;
		}
	}
	
}
