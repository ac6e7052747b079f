package com.evrotia.ggheart.components;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes the launcher's toasts. A new toast takes the place of the one still showing, so quick
 * messages don't queue up.
 */
public class ToastMaker {
	private static Toast sLastToast;

	public static synchronized Toast makeText(Context context, CharSequence text, int duration) {
		if (sLastToast != null) {
			sLastToast.cancel();
		}
		sLastToast = Toast.makeText(context, text, duration);
		return sLastToast;
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getText(resId), duration);
	}

}
