/*
 * Holds a list of SortEventListener objects with no duplicates and forwards each event to them in
 * the order they were added; adding, removing, clearing and notifying are synchronized on the
 * instance.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.views;

import java.util.ArrayList;

/**
 * 事件监听器管理，方便的添加、移除事件监听。
 */
public class ListenerList {
	private ArrayList listeners;

	public synchronized void addListener(SortEventListener listener) {
		if (null != listener) {
			// The list is created on the first add, and clearListeners sets it back to null, so
			// the other methods check for null.
			if (null == listeners) {
				listeners = new ArrayList();
			}
			try {
				// indexOf compares with equals, so a listener equal to one already held is not
				// added twice.
				int index = listeners.indexOf(listener);
				if (index < 0) {
					listeners.add(listener);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
	}

	public synchronized boolean removeListener(SortEventListener listener) {
		if (listeners != null) {
			return listeners.remove(listener);
		}
		return false;
	}

	public synchronized void clearListeners() {
		if (null != listeners) {
			listeners.clear();
			listeners = null;
		}
	}

	public synchronized void notifyListeners(int evtCode, int param,
			Object obj1, Object obj2) {
		if (null != listeners) {
			for (int i = 0; i < listeners.size(); ++i) {
				SortEventListener listener = (SortEventListener) listeners
						.get(i);
				if (null != listener) {
					listener.onEvent(evtCode, param, obj1, obj2);
				}
			}
		}
	}

	/**
	 * Returns the live list itself, or null before the first add and after clearListeners; this
	 * method is not synchronized.
	 */
	public ArrayList getListeners() {
		return listeners;
	}

}
