/*
 * Cancel listener that finishes LockScreenActivity when its dialog is cancelled, for example with
 * the back key.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

class LockScreenCancelListener implements android.content.DialogInterface.OnCancelListener
{

	LockScreenCancelListener(LockScreenActivity lockscreenactivity)
	{
		super();
		activity = lockscreenactivity;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
		activity.finish();
	}

	final LockScreenActivity activity;
}
