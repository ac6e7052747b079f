/*
 * Broadcast receiver that holds its DiyFlags only through a weak reference, so being registered
 * does not keep that object alive. On each broadcast it posts a DelayedRefreshTask to the owner's
 * handler.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * <br>类描述: 以弱引用持有DiyFlags的广播接收器
 * <br>功能详细描述:
 */
class WeakRefReceiver extends BroadcastReceiver {

	private WeakReference ownerRef;
	
	WeakRefReceiver(DiyFlags dtl) {
		ownerRef = new WeakReference(dtl);
        
	}

	/**
	 * 收到广播后延迟刷新
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (ownerRef != null) {
			DiyFlags dtl = (DiyFlags) ownerRef.get();
			if (dtl != null) {
				// The refresh runs 500 ms later. Once the owner has been collected, get returns
				// null and broadcasts are ignored.
				dtl.handler.postDelayed(
						new DelayedRefreshTask(this, dtl), 500);
			}
		}
	}
	
}
