/*
 * When the box is clicked, copies a check box's state into the NotificationAppInfo at a fixed
 * position of the activity's items list, reaching the activity through the adapter.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.view.View;
import android.widget.CheckBox;

/**
 * <br>类描述: CheckBox的点击事件监听器
 */
class NotificationCheckClickListener implements View.OnClickListener {
	
	/**
	 * 所属的NotificationSettingAdapter
	 */
	final NotificationSettingAdapter adapter;
	
	/**
	 * CheckBox所在的位置
	 */
	final int position;
	
	
	/**
	 * <br>功能简述:构造函数
	 * @param adapter
	 * @param position
	 */
	NotificationCheckClickListener(NotificationSettingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * <br>功能简述:CheckBox点击事件执行的方法
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Clicks on any view that is not a CheckBox are ignored; the position is fixed when the
		// listener is built, so it must match the row it is set on.
		if (v instanceof CheckBox) {
			CheckBox checkBox = (CheckBox) v;
			NotificationAppInfo info = (NotificationAppInfo) adapter.activity.items.get(position);
			info.setChecked(checkBox.isChecked());
		}
	}

}
