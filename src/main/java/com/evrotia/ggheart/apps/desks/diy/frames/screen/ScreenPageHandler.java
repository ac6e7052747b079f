/*
 * Main-thread dispatcher that maps message codes to ScreenFrame actions. These cover switching and
 * snapping screens, adding and removing screens and items, applying settings, showing progress,
 * starting intents and animating folders. Workers such as FolderMergeThread send code 100 with a
 * long[] of folder ids, and ScreenLoadCheckTask sends 38. Payloads come from what, arg1, arg2 and
 * obj, and several cases check obj's type before casting, skipping the work when it does not
 * match.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.info.ItemInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.ArrayList;

class ScreenPageHandler extends Handler {
	final ScreenFrame owner;

	ScreenPageHandler(final ScreenFrame owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Case 1 applies the pending screen index, turns on screen looping and sets up the folder
		// animator.
		case 1:
			this.owner.workspace
					.setCurrentScreen(this.owner.pendingIndex);
			this.owner.loopScreen = true;
			this.owner.initFolderAnimator();
			break;
		case 2:
			// Package refreshes are ignored until the data manager reports ready.
			if (this.owner.dataManager.isReady()) {
				this.owner.refreshPackage((String) msg.obj);
			}
			break;
		case 100:
			this.owner.hideProgressBar();
			// Only the first id is used. The progress bar is hidden even when no valid payload
			// arrives.
			if ((msg.obj != null)
					&& ((msg.obj instanceof long[]))) {
				long[] folderIds = (long[]) msg.obj;
				this.owner.refreshFolder(folderIds[0], false);
				this.owner.finishDrag(this.owner.dragView,
						this.owner.dragRect);
			}
			break;
		case 24:
			this.owner.snapToScreen(msg.arg1, true, -1);
			break;
		case 25:
			this.owner.setIndicatorVisible(msg.arg1 == 1);
			break;
		case 26:
			this.owner.workspace.refreshScreens();
			break;
		case 32:
			this.owner.reloadScreens(true);
			break;
		case 23:
			this.owner.workspace.setCurrentScreen(msg.arg1);
			break;
		case 21:
			this.owner.addScreen();
			break;
		case 10:
			this.owner.applyGridSettings();
			break;
		case 11:
			this.owner.applyDesktopSettings();
			break;
		case 20:
			this.owner.workspace.removeScreen(msg.arg1);
			// After a removal, the stored default count is taken from the workspace's remaining
			// children.
			StatisticsPrefs.defaultCount = this.owner.workspace
					.getChildCount();
			break;
		case 30:
			if ((msg.obj != null)
					&& ((msg.obj instanceof Intent))) {
				this.owner.startIntent((Intent) msg.obj);
			}
			break;
		case 33:
			this.owner.addItems((ArrayList) msg.obj);
			break;
		case 12:
			this.owner.showProgressBar(null);
			break;
		case 13:
			this.owner.hideProgressBar(null);
			break;
		case 31:
			if (msg.obj != null) {
				ArrayList list = (ArrayList) msg.obj;
				this.owner.removeItems(list);
				// After removing the items, all data is reloaded through the data manager.
				GOLauncherApp.getDataManager().loadAll();
			}
			break;
		case 34:
			UserFolderInfo folderInfo = (UserFolderInfo) msg.obj;
			// An arg1 of 1 asks for the folder icon to change when the folder is reset.
			boolean bChangeIcon = msg.arg1 == 1;
			this.owner.resetFolder(folderInfo, bChangeIcon);
			break;
		case 36:
			if ((msg.obj != null)
					&& ((msg.obj instanceof UserFolderInfo))) {
				UserFolderInfo folder = (UserFolderInfo) msg.obj;
				// The folder's view shrinks to nothing over 500 ms around its center; for example,
				// a 100 by 80 view pivots at 50, 40. The frame listens for the end of the
				// animation.
				View view = CellUtils.findItemView(folder.mInScreenId,
						folder.mScreenIndex, this.owner.workspace);
				if (view != null) {
					this.owner.mOpenFolderInfo = folder;
					ScaleAnimation animation = new ScaleAnimation(1.0F,
							0.0F, 1.0F, 0.0F, view.getWidth() / 2,
							view.getHeight() / 2);
					animation.setDuration(500L);
					animation.setAnimationListener(this.owner);
					view.startAnimation(animation);
				}
			}
			break;
		case 35:
			this.owner.removeItem((ItemInfo) msg.obj,
					msg.arg1);
			break;
		case 37:
			try {
				View view = (View) msg.obj;
				// Case 37 grows the view from zero to full size in 300 ms, pivoting at half of
				// arg1 and half of arg2. Any failure, such as an obj that is not a View, is
				// swallowed.
				ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
						msg.arg1 / 2, msg.arg2 / 2);
				animation.setDuration(300L);
				animation.setAnimationListener(this.owner);
				view.startAnimation(animation);
			} catch (Exception e) {
			}
			break;
		case 38:
			// A pending folder icon is reopened only when its folder has exactly 2 children. A
			// cast or null failure leaves bLimit false, and the icon is cleared in either case.
			if (this.owner.openFolderIcon != null) {
				UserFolderInfo folder = null;
				boolean bLimit = false;
				try {
					folder = (UserFolderInfo) this.owner.openFolderIcon.getTag();
					int i = folder.getChildCount();
					if (i == 2) {
						bLimit = true;
					}
				} catch (Exception e) {
				}
				if (bLimit) {
					FolderIcon.attachFolder(this.owner.openFolderIcon,
							folder);
					this.owner.openFolderIcon.performClick();
				}
				this.owner.openFolderIcon = null;
			} else {
				// With no pending icon, message 3134 goes out with 6000 as the first argument.
				GoLauncher.sendMessage(this, 6000, 3134, -1, null, null);
			}
			break;
		case 40:
			String str = (String) msg.obj;
			int index = this.owner.findScreenIndexByPackage(str);
			// Example: with 5 screens, an index of 3 snaps and is stored as pending, while -1 or 5
			// is ignored.
			if ((index >= 0) && (index < this.owner.workspace.getChildCount())) {
				this.owner.workspace.snapToScreen(index, true, 0);
				this.owner.pendingIndex = index;
			}
			break;
		case 50:
			// Example: an arg1 of 7 shows "ErrorCode: 7" as a long toast.
			String tip = "ErrorCode: " + Integer.toString(msg.arg1);
			Toast.makeText(this.owner.activity, tip, Toast.LENGTH_LONG).show();
			break;
		case 60:
			this.owner.updateScreens();
		}
	}
}
