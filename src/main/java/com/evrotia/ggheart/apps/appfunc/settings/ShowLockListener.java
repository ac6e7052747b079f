/*
 * Relays FuncAppSettings events: on code 8, fired by setShowLockFlag, it calls the owner's
 * broadcastShowLock; every other code is ignored.
 */
package com.evrotia.ggheart.apps.appfunc.settings;

import com.evrotia.ggheart.data.DataEventListener;

class ShowLockListener implements DataEventListener {
	final FuncAppSettings owner;
	ShowLockListener(FuncAppSettings funcAppSettings) {
		owner = funcAppSettings;
	}

	@Override
	public void onEvent(int what, int type, Object data) {
		switch (what) {
			// 抽屉锁标志变化
			case 8: {
				owner.broadcastShowLock(type);
				break;
			}
			default:
				break;
		}
	}


}
