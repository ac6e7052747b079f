/*
 * Forwards task-related broadcasts to the model's listeners. The message is chosen by who rather
 * than why, and unknown sources are ignored.
 */
package com.evrotia.ggheart.apps.desks.appfunc.control;

import android.util.Log;

import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants;
import com.evrotia.ggheart.data.BroadcastChangeListener;

import java.util.List;

// 监听任务相关
class TaskListener implements BroadcastChangeListener {
	final AppFuncDataModel helper;

	TaskListener(final AppFuncDataModel helper) {
		this.helper = helper;
	}

	@Override
	public void onBCChange(final int who, final int why, final Object extra, final List args) {
		switch (who) {
			case 0 :
				// Only the single-task message carries a payload, which is why boxed as an
				// Integer.
				helper.notifyListeners(AppFuncConstants.MessageID.SINGLE_TASKMANAGE,
						Integer.valueOf(why),
						null);
				break;
			case 1 :
				helper.notifyListeners(AppFuncConstants.MessageID.ALL_TASKMANAGE, null, null);
				break;
			case 2 :
			// Sources 2, 3 and 4 all map to LOCK_LIST_CHANGED and are logged under the tag pl.
			case 3 :
			case 4 :
				helper.notifyListeners(AppFuncConstants.MessageID.LOCK_LIST_CHANGED, null, null);
				Log.i("pl", "list changed.");
				break;
			default :
				break;
		}
	}
}
