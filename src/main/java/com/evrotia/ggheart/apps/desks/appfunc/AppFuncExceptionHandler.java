/*
 * Logs an exception's message when one is given, then sends command 4016 to frame 4000, even for a
 * null exception.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.util.Log;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

public class AppFuncExceptionHandler {

	public static void handleException(Exception ex) {
		if (ex != null) {
			Log.e("AppFuncExceptionHandler", "Exception msg=" + ex.getMessage());
		}
		GoLauncher.sendMessage(GoLauncher.getFrame(4000), 4000, 4016, 0, null, null);
	}
}
