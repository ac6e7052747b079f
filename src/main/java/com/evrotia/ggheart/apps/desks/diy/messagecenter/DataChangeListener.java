/*
 * Callback through which an object is told its data has changed.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

public interface DataChangeListener {
	public void onDataChanged();
}
