/*
 * Runs, on the handler's thread, the steps that the add-game workers and views request by message
 * code: 1 when the app list is loaded, 2 to change the pending selection count, 3 to return the
 * chosen apps, and 1001 to update the page indicator.
 */
package com.evrotia.ggheart.appgame.gamecenter.component;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AddGameHandler extends Handler {

	final AddGameActivity mActivity;

	AddGameHandler(AddGameActivity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {		
		switch (msg.what) {
			case 1:
				mActivity.dismissDialog();
				// Resizes the grid to the loaded list, then resets the indicator to page 0 and its
				// page total.
				mActivity.gridView.setItemCountAndUpdate(mActivity.apps.size());
				mActivity.refreshGrid();
				mActivity.indicator.onPageSelected(0);
				mActivity.indicator.setTotalPages(mActivity.gridView.getPageCount());
				break;
			case 2:
				// An arg1 of -1 or 1 moves the count, and any other value only re-applies the
				// button state. A count of 0 or less disables the finish button and greys it.
				if (msg.arg1 == -1) {
					mActivity.pendingCount--;
				} else if (msg.arg1 == 1) {
					mActivity.pendingCount++;
				}
				if (mActivity.pendingCount <= 0) {
					mActivity.finishButton.setClickable(false);
					mActivity.finishButton.setTextColor(0xffb9b9b9);
				} else {
					mActivity.finishButton.setClickable(true);
					mActivity.finishButton.setTextColor(0xff343434);
				}
				break;
			case 3:
				mActivity.dismissDialog();
				Intent intent = (Intent)msg.obj;
				// GameCenterActivity.onActivityResult checks for result code 1002 before it reads
				// the "resultList" extra.
				mActivity.setResult(1002, intent);
				mActivity.finish();
				break;
			case 1001:
				if (mActivity.indicator != null) {
					Bundle bundle = (Bundle)msg.obj;
					mActivity.indicator.update(msg.arg1, bundle);
				}
				break;
		}
	}
}
