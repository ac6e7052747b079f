/*
 * Broadcast receiver that reacts to "media_play_closed" by releasing the owning view's music
 * player and play controller, unregistering its play receiver, and clearing all three fields. In
 * mode 6 it also sends a message chosen by the file list page's mode.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.model.MessageCenter;

/**
 * 播放关闭广播
 * 
 */
class PlayClosedReceiver extends BroadcastReceiver {

	/**
	 * Owning view; its player, controller and receiver fields are cleared from here.
	 */
	final MediaManagementView owner;

	PlayClosedReceiver(MediaManagementView mediaManagementView) {
		owner = mediaManagementView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Other actions are ignored.
		if (action.equals("media_play_closed")) {
			owner.musicPlayer.release();
			owner.musicPlayer = null;
			
			owner.musicPlayController.releaseResources();
			owner.musicPlayController = null;
			
			// Unregisters the receiver held in the owner's field through the shared Widget
			// context, then clears the field.
			Widget.context.unregisterReceiver(owner.mediaPlayReceiver);
			owner.mediaPlayReceiver = null;
			
			if (MediaManagementView.currentMode == 6) {
				if (owner.fileListPage != null) {
					final int pageType = owner.fileListPage.getMode();
					// 根据当前页面类型发送消息
					if (pageType == 5) {
						MessageCenter.getInstance().send(42L, 59,
								new Object[] { Integer.valueOf(2) });
					} else if (pageType == 9) {
						MessageCenter.getInstance().send(42L, 59,
								new Object[] { Integer.valueOf(7) });
					}
				}
			}

		}
	}

}
