/*
 * Binder that gives bound clients the AppService instance it was built with.
 */
package com.evrotia.ggheart.data;

import android.os.Binder;

public class AppServiceBinder extends Binder {
	final AppService service;
	public AppServiceBinder(final AppService service) {
		super();
		this.service = service;
	}
}
