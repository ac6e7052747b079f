/*
 * Handles the task widget's item messages on the handler's thread. Code 1000 resets the icon
 * filter and starts the owner's launch intent. Code 2000 plays the kill animation on an unselected
 * item, kills its process and restarts a 600 ms KillAnimTimer that later refreshes the widget.
 */
package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.data.DataManager;

import go.launcher.theme.KissMe.R;

class TaskRunning41Handler extends Handler {
	final TaskRunning41Widget widget;
	
	TaskRunning41Handler(TaskRunning41Widget widget) {
		this.widget = widget;
	}
	
    @Override
    public void handleMessage(Message msg) {
    	if (msg.what == 1000) {
    	    	// Any exception, such as a missing app info, is printed and the message is
    	    	// dropped.
    	    	try {
    	    		TaskItemView view = (TaskItemView)msg.obj;
					Intent in = view.getAppInfo().getOwner().mIntent;
					view.applyIconFilter(0, PorterDuff.Mode.SRC_ATOP);
					if (in != null) {
						widget.context.startActivity(in);
					}
					msg.obj = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    	else if (msg.what == 2000) {
 			try {
 				TaskItemView view = (TaskItemView)msg.obj;
 				// Skips items that are selected or have no itemInfo.
 				if (null != view.itemInfo && !view.itemInfo.isSelected()) {
 					view.setIcon((Drawable) null);
 					view.setBackgroundResource(R.anim.kill_app);
 					// The cast holds only if the kill_app resource inflates to an
 					// AnimationDrawable.
 					widget.killAnimation = (AnimationDrawable) view.getBackground();
 					widget.killAnimation.start();
 					DataManager.getInstance().getIgnoredAppManager().killProcess(view.itemInfo.getItemId());
 					// Cancelling the earlier timer lets only the latest kill trigger the refresh,
 					// so quick successive kills delay it.
 					if (widget.killTimer != null) {
 						widget.killTimer.cancel();
 					}
 			    	KillAnimTimer killTimer = new KillAnimTimer(this, 600, 1000);
 			    	widget.killTimer = killTimer;
 			    	widget.killTimer.start();
 				}
 			}catch (OutOfMemoryError e) {
 				// Only an OutOfMemoryError is caught here, and it frees memory.
 				NativeHeapMonitor.releaseMemory();
			}
    	}
    }
}
