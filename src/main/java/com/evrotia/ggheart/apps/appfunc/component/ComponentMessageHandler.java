/*
 * Runs owner updates on the looper it was built with. Message 0 resets the owner's state. Message
 * 1 puts the String in obj on the name label and then recomputes whether the owner lies within the
 * screen bounds.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.go.util.device.ActivityUtils;

class ComponentMessageHandler extends Handler {
	final AppFuncIconElement owner;

	ComponentMessageHandler(AppFuncIconElement appFuncIconElement,
	            Looper myLooper) {
	    super(myLooper);
	    owner = appFuncIconElement;
    }

	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 0:
	    	owner.resetState();
	        break;
	    case 1:
	        if (owner.nameLabel != null) {
	        	// obj must be a String or null, or the cast throws.
	        	owner.nameLabel.setText((String)msg.obj);
	        }
	        if (owner.getX() >= 0 && 
	        	owner.getX() <= ActivityUtils.screenWidth && owner.getY() >= 0 &&
	        	owner.getY() <= ActivityUtils.screenHeight) {
	        	owner.inScreen = true;
			} else {
				owner.inScreen = false;
			}
	    }
	}
	
}
