/*
 * Named thread that runs the engine's loadAll off the caller's thread and logs once it returns.
 */
package com.evrotia.ggheart.data;

import android.util.Log;

class ServiceLoadThread extends Thread {
	final AppService service;
	final AppInfoProvider engine;
	ServiceLoadThread(final AppService service, final String name, AppInfoProvider engine) {
		super(name);
		this.service = service;
		this.engine = engine;
	}
	public void run() {
		engine.loadAll();
		Log.d("DemoService", "DemoService Load done");
	}
}
