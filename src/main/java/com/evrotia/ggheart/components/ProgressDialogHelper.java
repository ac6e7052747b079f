package com.evrotia.ggheart.components;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog whose text follows the launcher's font, shown at once, and dismissed without
 * failing when its window is already gone.
 */
public class ProgressDialogHelper extends ProgressDialog {
	public ProgressDialogHelper(Context context) {
		super(context);
	}

	public static ProgressDialogHelper createProgressDialog(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		ProgressDialogHelper dialog = new ProgressDialogHelper(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public void safeDismiss() {
		try {
			if (isShowing()) {
				dismiss();
			}
		} catch (IllegalArgumentException e) {
			// The window went away with its activity.
		}
	}

}
