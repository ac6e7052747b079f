package com.evrotia.ggheart.apps.gowidget.taskmanager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.evrotia.ggheart.data.info.ObserverItemInfo;

/**
 * 运行程序图标: one running app on a task manager widget. A click ends the app (message 2000), a
 * long press opens it (message 1000), both through the widget's handler.
 */
class TaskItemView extends ImageView implements View.OnClickListener {
	final TaskRunning41Widget widget;
	ObserverItemInfo itemInfo;

	TaskItemView(Context context, TaskRunning41Widget widget, ObserverItemInfo itemInfo) {
		super(context);
		this.widget = widget;
		this.itemInfo = itemInfo;
		if (itemInfo.getOwner() != null) {
			setIcon(itemInfo.getOwner().getIcon());
			setContentDescription(itemInfo.getOwner().getTitle());
		}
		setOnClickListener(this);
		setOnLongClickListener(new TaskItemLongClickListener(this));
	}

	ObserverItemInfo getAppInfo() {
		return itemInfo;
	}

	TaskItemView getItemView() {
		return this;
	}

	void setIcon(Drawable icon) {
		setImageDrawable(icon);
	}

	/** Tints the icon; color 0 takes the tint away. */
	void applyIconFilter(int color, PorterDuff.Mode mode) {
		if (color == 0) {
			clearColorFilter();
		} else {
			setColorFilter(color, mode);
		}
	}

	@Override
	public void onClick(View v) {
		Message msg = Message.obtain();
		msg.obj = this;
		msg.what = 2000;
		widget.handler.sendMessage(msg);
	}
}
