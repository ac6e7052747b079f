/*
 * Forwards result messages to the loader's notifyResult on the handler's thread, passing 0 as the
 * request type that fetchData served.
 */
package com.evrotia.ggheart.apps.appmanagement.data;

import android.os.Handler;
import android.os.Message;

class LoadResultHandler extends Handler {
	final AppListLoader loader;
	
	LoadResultHandler(AppListLoader loader) {
		this.loader = loader;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
			// 执行结果
			case 1 : {
				loader.notifyResult(0, 1, msg.obj);
				break;
			}
			// 异常
			case 2 : {
				loader.notifyResult(0, 2, null);
				break;
			}
		}
	}
}
