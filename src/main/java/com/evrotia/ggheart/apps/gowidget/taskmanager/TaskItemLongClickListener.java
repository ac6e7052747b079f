/*
 * On a long press, hands the task item to the widget's handler as message 1000, but only when its
 * app info, owner and launch intent all exist.
 */
package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.os.Message;
import android.view.View;

class TaskItemLongClickListener implements View.OnLongClickListener {
	final TaskItemView item;
	
	TaskItemLongClickListener(TaskItemView item) {
		this.item = item;
	}
	
	@Override
	public boolean onLongClick(View v) {
		TaskItemView view = item.getItemView();
		if (null != view.getAppInfo() && null != view.getAppInfo().getOwner() 
				&& null != view.getAppInfo().getOwner().mIntent) {
			Message msg = Message.obtain();
			msg.obj = item.getItemView();
			msg.what = 1000;
			item.widget.handler.sendMessage(msg);
		}
		
		// Returning true consumes the long press in every case, even when no message was sent.
		return true;
	}
}
