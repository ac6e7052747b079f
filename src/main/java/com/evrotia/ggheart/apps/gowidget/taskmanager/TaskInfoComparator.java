/*
 * Sorts ObserverItemInfo entries so that selected ones come before unselected ones, and two items
 * with the same selection state compare equal. The raw compare casts both arguments, so any other
 * type throws ClassCastException.
 */
package com.evrotia.ggheart.apps.gowidget.taskmanager;

import com.evrotia.ggheart.data.info.ObserverItemInfo;

import java.util.Comparator;

class TaskInfoComparator implements Comparator {
	final TaskRunning42Widget widget;
	
	TaskInfoComparator(TaskRunning42Widget widget) {
		this.widget = widget;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((ObserverItemInfo)lhs, (ObserverItemInfo)rhs);
	}
	
	public int compareItems(ObserverItemInfo lhs, ObserverItemInfo rhs) {
		if (rhs.isSelected() && !lhs.isSelected()) {
			return 1;
		} else if (!rhs.isSelected() && lhs.isSelected()) {
			return -1;
		}
		return 0;
	}
}
