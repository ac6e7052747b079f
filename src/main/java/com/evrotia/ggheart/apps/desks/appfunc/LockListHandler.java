/*
 * Applies results to LockList on the UI thread. Message 1 from the load thread hides the progress
 * view, sizes the grid to appInfos, rebuilds the pages and resets the indicator to page 0 of the
 * grid's page count. Message 1001 passes arg1 and a Bundle on to the indicator.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 类描述:锁屏安全锁定Handler
 */
class LockListHandler extends Handler {

	/**
	 * <br>:构造函数
	 */
	LockListHandler(LockList l) {
		lockList = l;
	}

	final LockList lockList;

	/**
	 * <br>功能简述:消息处理函数
	 * @param msg 消息体
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1 :
				lockList.hideProgress();
				if (lockList.gridView != null) {
					lockList.gridView.setItemCountAndUpdate(lockList.appInfos.size());
					lockList.buildPages();
					if (lockList.indicator != null) {
						lockList.indicator.setCurrentPage(0);
						lockList.indicator.setTotalPages(lockList.gridView.getPageCount());
					}
				}
				break;
			case 1001 :
				if (lockList.indicator != null) {
					lockList.indicator.update(msg.arg1, (Bundle) msg.obj);
				}
				break;
			default :
				break;
		}
	}

}
