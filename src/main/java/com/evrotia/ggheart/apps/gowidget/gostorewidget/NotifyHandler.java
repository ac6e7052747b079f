package com.evrotia.ggheart.apps.gowidget.gostorewidget;

import android.os.Handler;
import android.os.Message;

/**
 * 用来通知数据观察者刷新界面，改变
 * PageData引起的界面刷新
 */
class NotifyHandler extends Handler {
	
	final GoStoreDataLoader mIn;
	
	/**
	 * super() binds to the creating thread's looper, so observers are notified on that thread.
	 */
	NotifyHandler(GoStoreDataLoader in) {
		super();
		mIn = in;
	}
	
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Codes 0 and 1 both only notify observers.
        switch (msg.what) {
        	case 0: {
        	} //Falls through to the failure case. There is no break here.
        	case 1: {
        		if (mIn.dataObservable != null) {
        			mIn.dataObservable.notifyChanged();
        		}
        		break;
        	}
        }
    }
}
