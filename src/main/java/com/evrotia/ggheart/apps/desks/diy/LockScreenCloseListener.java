/*
 * Button handler that finishes LockScreenActivity whichever button is pressed, since the button
 * index is ignored.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

class LockScreenCloseListener implements android.content.DialogInterface.OnClickListener
{

	LockScreenCloseListener(LockScreenActivity lockscreenactivity)
	{
		super();
		activity = lockscreenactivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		activity.finish();
	}

	final LockScreenActivity activity;
}
