/*
 * Timer callback for the folder panel. On each tick it reads a screen point. If the panel treats
 * that point as a tap, it takes the folder's selected app as the drag item, flags the folder as
 * changed and closes the folder.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import com.evrotia.ggheart.apps.appfunc.scheduler.TaskCallback;
import com.evrotia.ggheart.data.DatabaseException;

class FolderChangeListener implements TaskCallback {
	final AppFuncFolderPanel controller;
	FolderChangeListener(AppFuncFolderPanel controller) {
		this.controller = controller;
	}

	@Override
	public void onTick(long duration, long spendTime, Object obj) {
		// The tick payload must be an int array with the screen x at index 0 and y at index 1.
		final int[] values = (int[]) obj;
		int mScreenX = values[0];
		int mScreenY = values[1];

		if (controller.isTapCandidate(mScreenX, mScreenY)) {
			try {
				controller.dragItem = controller.openFolder.getSelectedAppInfo();
			} catch (DatabaseException e) {
				AppFuncExceptionHandler.handleException(e);
			}
			controller.openFolder.getFolderInfo().setMfolderchange(true);
			controller.pendingFolderAction = true;
			controller.leaveFolder();
			controller.openFolder.finishAnimation();
		}
	}

	@Override
	public void onFinish(long duration, long spendTime, Object obj) {
	}
	
	
}
