/*
 * Dialog button handler that asks the system to grant device-admin rights to LockScreenActivity's
 * admin component, with the lock-screen tip string shown as the explanation.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;
import android.content.Intent;

import go.launcher.theme.KissMe.R;

class DeviceAdminRequestListener implements android.content.DialogInterface.OnClickListener
{

	DeviceAdminRequestListener(LockScreenActivity lockscreenactivity)
	{
		super();
		activity = lockscreenactivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
		intent.putExtra("android.app.extra.DEVICE_ADMIN", LockScreenActivity.adminComponent);
		intent.putExtra("android.app.extra.ADD_EXPLANATION", activity.getText(R.string.lock_screen_tips));
		// Request code 1 is returned with the result to the activity.
		activity.startActivityForResult(intent, 1);
	}

	final LockScreenActivity activity;
}
