/*
 * Owns the broadcast receiver for the "com.ma.deskmigrate.Prepared" action and exposes its context
 * to it. The constructor registers right away; stop() unregisters and clears the context.
 */
package com.evrotia.ggheart.plugin.migrate;

import android.content.Context;
import android.content.IntentFilter;

public class MigrateReceiverRegistrar {
	Context context;
	
	public MigrateReceiverRegistrar(Context context) {
		this.context = context;
		start();
	}
	
	public void start() {
		registerReceiver();
	}
	
	public void stop() {
		unregisterReceiver();
		context = null;
	}
	
	private void registerReceiver() {
		// The receiver field keeps repeated start() calls from registering a second receiver.
		if (receiver == null) {
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.ma.deskmigrate.Prepared"); 

	        receiver = new MigrateBroadcastReceiver(this);
			try {
				// Registration failures are only printed, leaving receiver set, so a later start()
				// will not retry.
				context.registerReceiver(receiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void unregisterReceiver() {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Cleared even when unregistering throws, so a later start() creates a fresh receiver.
			receiver = null;
		}
	}
	
	private MigrateBroadcastReceiver receiver;
}
