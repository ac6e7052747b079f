/*
 * A scheduler callback that, on each tick, sends message 10 to the app model carrying model and
 * what, unless AppFuncLayout.sIgnoreDrop is set. When the task finishes it clears the owner's
 * moveAnimation. Set model and what before the task starts ticking.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.os.Message;

import com.evrotia.ggheart.apps.appfunc.scheduler.TaskCallback;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;
import com.evrotia.ggheart.apps.desks.appfunc.model.AppFuncModel;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageListener;

class MessageDispatchListener implements TaskCallback {
	final AppFuncPagedView owner;

	MessageDispatchListener(AppFuncPagedView owner) {
		this.owner = owner;
	}

	public long taskId;
	public MessageListener model;
	public int what;

	@Override
	public void onTick(long id, long value, Object ob) {
		if (!AppFuncLayout.sIgnoreDrop) {
			// The message is taken from Android's message pool rather than built anew.
			Message msg = Message.obtain();
			msg.what = 10;
			msg.obj = model;
			msg.arg1 = what;
			AppFuncModel.getInstance().sendMessage(msg);
		}
	}

	@Override
	public void onFinish(long id, long value, Object ob) {
		// Clearing moveAnimation when the task finishes lets the owner tell that no move animation
		// is still running.
		owner.moveAnimation = null;
	}
}
