/*
 * Click handler with an empty body, attached to the store dialog's cancel button.
 */
package com.evrotia.ggheart.launcher;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements
		DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
