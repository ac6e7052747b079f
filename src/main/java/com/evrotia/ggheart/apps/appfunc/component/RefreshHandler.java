/*
 * Shows the refresh-finished toast when layoutStacked posts what 0, and ignores any other code.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.ggheart.components.ToastMaker;

import go.launcher.theme.KissMe.R;

class RefreshHandler extends Handler
{
	final AppFuncDockGroup outer;

	RefreshHandler(AppFuncDockGroup outer)
	{
		// The no-argument Handler constructor binds to the calling thread's Looper, which is the
		// thread that built the dock group.
		super();
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch(message.what)
		{
			case 0:
				ToastMaker.makeText(outer.context,
						R.string.pro_manage_refresh_finish, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
