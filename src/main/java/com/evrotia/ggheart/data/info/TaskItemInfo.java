/*
 * Adds a selection flag, read through isSelected and changed through setSelected, to a running app
 * entry.
 */
package com.evrotia.ggheart.data.info;

/**
 * 任务管理中的一个运行中程序
 */
public class TaskItemInfo extends AppInfo2 {
	private boolean mSelected;

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}
}
