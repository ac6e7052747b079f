/*
 * Progress and completion events for a task started with an id; both receive that id and the extra
 * start arguments.
 */
package com.evrotia.ggheart.apps.desks.appfunc.action;

public interface TaskCallback {
	void onProgress(int id, Object[] objects);
	void onComplete(int id, Object[] objects);
}
