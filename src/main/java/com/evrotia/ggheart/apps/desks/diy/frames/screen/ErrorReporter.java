package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Handler;
import android.util.Log;

/**
 * Reports a desktop error by its code: the screen frame shows it as "ErrorCode: n" (message 50
 * of its handler); with no screen frame it is logged.
 */
public class ErrorReporter {
	private static Handler handler;

	static void setHandler(Handler screenHandler) {
		handler = screenHandler;
	}

	public static void report(int code) {
		Handler h = handler;
		if (h != null) {
			h.obtainMessage(50, code, 0).sendToTarget();
		} else {
			Log.w("ErrorReporter", "ErrorCode: " + code);
		}
	}
}
