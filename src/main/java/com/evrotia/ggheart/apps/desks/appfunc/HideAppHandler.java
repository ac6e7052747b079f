/*
 * Runs on the handler's thread and, when the load thread posts message 2, binds the loaded apps
 * and their hidden states into the activity's check view group; the progress indicator is hidden
 * after any message.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.os.Handler;
import android.os.Message;

/**
 * 类描述:隐藏应用的消息处理handler
 */
class HideAppHandler extends Handler {
	final HideAppActivity activity;

	/**
	 * <br>功能简述:构造函数
	 * @param ac
	 */
	HideAppHandler(HideAppActivity ac) {
		activity = ac;
	}

	/**
	 * <br>功能简述:消息处理函数
	 * @param msg 需要处理的消息
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2 : // 加载完成
				activity.checkViewGroup.setData(activity.appInfos, activity.checkedStates);
				activity.hideProgress();
				break;
			default :
				break;
		}
		if (activity.appInfos != null) {
		} else {
		}

		activity.hideProgress();

	}
}
