/*
 * Button handler that opens the system developer-options screen through its settings intent
 * action.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

class OpenDevSettingsListener implements android.content.DialogInterface.OnClickListener
{

	OpenDevSettingsListener(GoLauncher golauncher)
	{
		super();
		launcher = golauncher;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		Intent intent = new Intent();
		intent.setAction("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
		// Devices without that screen throw ActivityNotFoundException, which is caught and
		// ignored, so the click then has no effect.
		try
		{
			launcher.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
		}
		return;
	}

	final GoLauncher launcher;
}
