/*
 * A checked-state contract for components that can be selected.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

/**
 * 可被选中的组件
 */
public interface Selectable {
	void setChecked(boolean b);
	boolean isChecked();
}
