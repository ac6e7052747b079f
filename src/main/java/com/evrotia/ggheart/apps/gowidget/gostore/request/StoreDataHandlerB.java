/*
 * Turns what-1 and what-2 messages from IconDataCallback and from StoreDataLoaderB's cache path
 * into StoreDataLoaderB.notifyResult calls, with msg.arg1 as the request id. The implicit
 * Handler() constructor binds it to the Looper of the thread that built the loader.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.request;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class StoreDataHandlerB extends Handler {
	//--------------------------------------------------------------------------
	//	Variables
	//--------------------------------------------------------------------------
	final StoreDataLoaderB owner;
	
	//--------------------------------------------------------------------------
	//	Constructor
	//--------------------------------------------------------------------------
	StoreDataHandlerB(StoreDataLoaderB owner) {
		this.owner = owner;
	}
	
	//--------------------------------------------------------------------------
	//	Overriden Methods
	//--------------------------------------------------------------------------
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int requestId = msg.arg1;
		switch (msg.what) {
		case 1:
			if (!owner.destroyed) {
				ArrayList beans = null;
				if (msg.getData() != null) {
					beans = (ArrayList)msg.getData().get("data");
				}
				// Status 0 carries a non-empty list. A missing "data" entry or an empty list both
				// give status 1 with null. A non-ArrayList value throws ClassCastException.
				if (beans == null || beans.size() == 0) {
					owner.notifyResult(requestId, 1, null);
				} else {
					owner.notifyResult(requestId, 0, beans);					
				}
			}
			break;
		// Failure messages carry no Bundle, so status 2 always comes with null data.
		case 2:
			// 无法进行远程更新
			owner.notifyResult(requestId, 2, null);
			break;
		}
	}
}
