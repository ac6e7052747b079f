/*
 * Keeps the app frame in step with the sort settings: a data change runs the base handler, then
 * asks the frame to refresh. An ALL_SORTSETTING message passes its integer to sortApps and logs
 * it; other messages are ignored without calling the base onMessage.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.util.Log;

import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppFuncListener;

class SortSettingObserver extends AppFuncListener {
	final AppFuncFrame	owner;

	SortSettingObserver(AppFuncFrame frame) {
		this.owner = frame;
	}

	@Override
	public void onDataChanged() {
		super.onDataChanged();
		owner.sendRefreshCommand();
	}

	@Override
	public void onMessage(MessageID msgID, Object msgObject, Object secondParams) {
		if (msgID == MessageID.ALL_SORTSETTING) {
			owner.sortApps((Integer) msgObject);
			Log.i("pl", "notify value is " + ((Integer) msgObject).intValue());
		}
	}
}
