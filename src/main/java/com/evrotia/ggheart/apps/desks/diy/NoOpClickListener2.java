/*
 * Dialog click handler whose onClick ignores both the dialog and the pressed button.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// no-op
	}
}
