/*
 * Button handler that cancels the dialog it belongs to, so any cancel listener fires; the stored
 * host is not read here.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener
{

	DialogCancelListener(IntentActionHandler intentactionhandler)
	{
		super();
		dialogHost = intentactionhandler;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.cancel();
	}

	final IntentActionHandler dialogHost;
}
