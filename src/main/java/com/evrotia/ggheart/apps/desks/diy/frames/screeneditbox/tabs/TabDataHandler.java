/*
 * Applies load results to the add-widget tab on the handler's thread. Message 1000 builds views
 * from the first widget group and 2000 rebuilds the existing list. Both then build the right list,
 * show the add_gowidget tab, record the code in loadState and refresh. Message 3000 only dismisses
 * the progress.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.tabs;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox.data.ThemeEditInfo;

import java.util.LinkedList;

class TabDataHandler extends Handler {
	final AddGoWidgetTab owner;

	TabDataHandler(AddGoWidgetTab owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000 : {
				// Group 0 must exist and hold only ThemeEditInfo items.
				owner.initWidgetViews((LinkedList) owner.widgetGroups.get(0));
				for (int i = 0; i < ((LinkedList) owner.widgetGroups.get(0)).size(); i++) {
					owner.addWidgetItem((ThemeEditInfo) ((LinkedList) owner.widgetGroups.get(0))
							.get(i));
				}
				owner.createRightList();
				if (owner.callback != null) {
					owner.callback.showTabAt("add_gowidget", 0);
				}
				owner.loadState = 1000;
				owner.dismissProgress();
				owner.refreshViews();
			}
				break;
			case 2000 :
				owner.rebuildList();
				owner.createRightList();
				if (owner.callback != null) {
					owner.callback.showTabAt("add_gowidget", 0);
				}
				owner.loadState = 2000;
				owner.dismissProgress();
				owner.refreshViews();
				break;
			case 3000 :
				owner.dismissProgress();
				break;
			default :
				break;
		}
	}
}
