/*
 * Runs loading-indicator changes on the handler's thread: message what 0 shows the indicator, 1
 * hides it, and other codes are ignored.
 */
package com.evrotia.ggheart.apps.desks.share;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler
{
	final ShareLayout layout;

	ShareHandler(ShareLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			layout.showLoading();
			break;
		case 1:
			layout.hideLoading();
			break;
		default:
			break;
		}
	}

}
