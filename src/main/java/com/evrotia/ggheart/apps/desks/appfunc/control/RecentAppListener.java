/*
 * Turns recent-app broadcasts into messages for the model's listeners. Reason 0 updates the list
 * while the drawer is showing, reason 2 clears it, and other reasons are ignored.
 */
package com.evrotia.ggheart.apps.desks.appfunc.control;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants;
import com.evrotia.ggheart.data.BroadcastChangeListener;

import java.util.List;

class RecentAppListener implements BroadcastChangeListener {
	final AppFuncDataModel helper;

	RecentAppListener(final AppFuncDataModel helper) {
		this.helper = helper;
	}

	@Override
	public void onBCChange(final int who, final int why, final Object extra, final List args) {
		switch (why) {
			case 0 :
				if (AppFuncContainer.appFuncShowing) {
					helper.notifyListeners(AppFuncConstants.MessageID.UPDATE_RECENTAPP,
							null,
							null);
				} else {
					// While the drawer is hidden, no message is sent and the model is only marked
					// dirty.
					helper.dirtyFlag = true; // 脏的
				}
				break;
			case 2 :
				helper.notifyListeners(AppFuncConstants.MessageID.CLEAR_RECENTAPP, null, null);
				break;
			default :
				break;
		}

	}

}
