/*
 * Reacts to two broadcasts for an icon element. funId 2 refreshes the owner. funId 5 forwards the
 * broadcast object to the owner's handler as message 1, so the name label text is set on that
 * handler's thread.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.os.Message;

import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;

import java.util.List;

class FolderItemObserver implements BroadcastChangeListener {
	final AppFuncIconElement owner;

	FolderItemObserver(AppFuncIconElement appFuncIconElement) {
		owner = appFuncIconElement;
	}

	@Override
	public void onBCChange(int funId, int param, Object object, List objects) {
		switch (funId) {
			case 2 : {
				// Refreshes only when an app item changed, the owner holds a folder and param is 0
				// to 3.
				if (object != null
				        && object instanceof FunAppItemInfo
				        && owner.itemInfo != null
				        && owner.itemInfo instanceof FunFolderItemInfo
				        && param >= 0
				        && param < 4) {
					owner.refresh();
				}
				break;
			}
			case 5 : {
				if (owner.handler != null) {
					Message msg = owner.handler.obtainMessage();
					msg.what = 1;
					msg.obj = object;
					owner.handler.sendMessage(msg);
				}
				break;
			}
		}
	}
}
