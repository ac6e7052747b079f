/*
 * Android Handler that, on message 8, calls shiftIcons on the DockIconArranger it was built with
 * and ignores every other message.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.dock.DefaultStyle.unfit;

import android.os.Handler;
import android.os.Message;

class ArrangeHandler extends Handler
{
	final DockIconArranger owner;

	ArrangeHandler(DockIconArranger arranger)
	{
		owner = arranger;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 8 :
			{
				owner.shiftIcons();
			}
				break;

			default :
				break;
		}
	}
}
