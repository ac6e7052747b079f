/*
 * Parses the screen edit frame's widget data into owner.goWidgetList on a background thread; when
 * the frame or its widget data is absent, the list is left as it was.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.ScreenEditFrame;

import java.util.ArrayList;

class ThemeLoadThread extends Thread {
	final AddGoWidgetTab owner;

	ThemeLoadThread(AddGoWidgetTab owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void run() {
		synchronized (this) {
			// 24000: screen edit frame id
			ScreenEditFrame frame = (ScreenEditFrame) GoLauncher
					.getFrame(24000);
			if (frame != null && frame.getGowidget() != null) {
				owner.goWidgetList = (ArrayList) owner
						.parseGoWidgets(frame.getGowidget());
			}
		}
	}
}
