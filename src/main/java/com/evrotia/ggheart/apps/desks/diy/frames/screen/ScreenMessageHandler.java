/*
 * Runs queued screen messages by switching on each message code and calling the matching method of
 * the ScreenFrame obtained from the owning ScreenDataLoader. If that frame is gone, the message is
 * dropped. Code 1 hands the loader's pending items to the screen and then asks the loader to
 * dispatch its next step, so loading advances one message at a time. Other codes reset the screen,
 * place a shortcut, attach or refresh a folder icon, reset a folder, or remove a folder, each only
 * when the payload has the expected type.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Message;

import com.go.util.IdleMessageQueue;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;

class ScreenMessageHandler extends IdleMessageQueue {
	final ScreenDataLoader owner;

	ScreenMessageHandler(ScreenDataLoader owner) {
		this.owner = owner;
	}

	@Override
	public void processMessage(Message msg) {
		// screenRef.get() can return null, so every message code depends on this check.
		ScreenFrame screen = (ScreenFrame) owner.screenRef.get();
		if (screen == null) {
			return;
		}
		switch (msg.what) {
			case 1 : {
				screen.addPendingItems(owner.pendingItems);
				owner.dispatchNext();
				break;
			}
			case 17 : {
				screen.resetScreen();
			}
				break;
			case 3 : {
				if (msg.obj != null && msg.obj instanceof ShortCutInfo) {
					screen.placeItem((ShortCutInfo) msg.obj);
				}
				break;
			}
			case 5 : {
				if (msg.obj != null && msg.obj instanceof FolderIcon) {
					FolderIcon icon = (FolderIcon) msg.obj;
					if (icon.getFolder() != null) {
						// An empty folder at full scale or larger is not attached; arg1 is set to
						// 1 so that the message below is sent with the folder's in-screen id.
						if (icon.getFolder().getChildCount() == 0
								&& Workspace.getScreenScale() >= 1.0f) {
							msg.arg1 = 1;
						} else {
							FolderIcon.attachFolder(icon, icon.getFolder());
						}
						// arg1 can also arrive as 1 from the sender, and then the message is sent
						// even after the folder was attached.
						if (msg.arg1 == 1) {
							GoLauncher.sendMessage(this, 1000,
									1082, -1,
									Long.valueOf(icon.getFolder().mInScreenId), null);
						}
						// Below full scale, the icon is refreshed whether or not the folder was
						// attached.
						if (Workspace.getScreenScale() < 1.0f) {
							screen.refreshFolderIcon(icon);
						}
					}
				}
				break;
			}
			case 7 : {
				if (msg.obj != null && msg.obj instanceof UserFolderInfo) {
					// An arg1 of 1 asks for the reset to be animated; any other value resets
					// without animation.
					boolean animate = (msg.arg1 == 1);
					screen.resetFolder((UserFolderInfo) msg.obj, animate);
				}
				break;
			}
			case 9 : {
				if (msg.obj != null && msg.obj instanceof UserFolderInfo) {
					screen.removeFolder((UserFolderInfo) msg.obj, -1);
				}
				break;
			}
		}
	}
}
