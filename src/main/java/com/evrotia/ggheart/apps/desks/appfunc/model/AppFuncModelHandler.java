/*
 * Relays messages posted to this Handler: id 10 goes straight to the AppFuncLayout in msg.obj with
 * arg1, ids 16, 24 and 25 are resent through MessageCenter to target 9 with no payload, id 22 goes
 * to target 2 with msg.obj, and other ids are ignored.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncLayout;

class AppFuncModelHandler extends Handler {

	final AppFuncModel model;

	AppFuncModelHandler(AppFuncModel model) {
		super();
		this.model = model;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 10 :
				((AppFuncLayout) msg.obj).onMessage(10, msg.arg1);
				break;
			case 16 :
				MessageCenter.getInstance().send(9L, 16, null);
				break;
			case 22 :
				MessageCenter.getInstance().send(2L, 22, msg.obj);
				break;
			case 24 :
				MessageCenter.getInstance().send(9L, 24, null);
				break;
			case 25 :
				MessageCenter.getInstance().send(9L, 25, null);
				break;
			default :
				break;
		}
	}

}
