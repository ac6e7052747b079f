/*
 * When the watched animation ends, onLeave starts the owner's app through its stored intent. If
 * anything throws, it posts message 0 to the owner's handler, which ComponentMessageHandler maps
 * to resetState.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.go.util.PackageUtils;
import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.ggheart.data.info.FunAppItemInfo;

class AppLaunchCallback implements ElementListener {
	final AppFuncIconElement owner;

	AppLaunchCallback(AppFuncIconElement appFuncIconElement) {
		owner = appFuncIconElement;
	}

	@Override
	public void onEnter(Animator animation) {

	}

	@Override
	public void onEnterAt(Animator animation, int direction) {

	}

	@Override
	public void onLeave(Animator animation) {
		try {
			Intent intent = ((FunAppItemInfo) owner.itemInfo).getAppItemInfo().mIntent;
			PackageUtils.startActivitySafely(owner.activity, intent);
		} catch (Exception ex) {
			// Without a handler, a failed launch leaves no trace.
			if (owner.handler != null) {
				Message msg = owner.handler.obtainMessage();
				msg.what = 0;
				owner.handler.sendMessage(msg);
			}
		}

	}
}
