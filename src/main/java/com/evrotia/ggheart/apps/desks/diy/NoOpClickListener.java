/*
 * Dialog button handler whose click does nothing; the launcher reference is stored but never read.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener
{

	NoOpClickListener(GoLauncher golauncher)
	{
		super();
		launcher = golauncher;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
	}

	final GoLauncher launcher;
}
