/*
 * Runs one ActionItem or a list of them as a single task and tracks when they end. Each
 * constructor maps the tracked transitions to their items' own listeners and wraps that map in one
 * TaskListener. execute registers the task with the dispatcher and prepares the screen, then sets
 * that listener on each transition before starting the items. Completion and cleanup happen in
 * TaskListener once the map empties.
 */
package com.evrotia.ggheart.apps.desks.appfunc.action;

import com.go.util.orientation.OrientationHelper;
import com.evrotia.ggheart.apps.desks.appfunc.ActionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class ActionTask {
	
	final ActionDispatcher dispatcher;
	public TaskListener listener;
	public ActionItem item;
	public ArrayList items;
	public ActionCallback actionCallback;
	
	public ActionTask(ActionDispatcher dispatcher, ActionItem item,
			ActionCallback actionCallback, Object[] objects) {
		this.dispatcher = dispatcher;
		this.item = item;
		this.actionCallback = actionCallback;
		HashMap map = new HashMap();
    	map.put(item.transition, item.listener);
    	listener = new TaskListener(dispatcher, this, map,
    			this.actionCallback, objects);
	}
	
	public ActionTask(ActionDispatcher dispatcher, int id, ArrayList items,
			TaskCallback callback, ActionCallback actionCallback, Object[] objects) {
		this.dispatcher = dispatcher;
		this.items = items;
		this.actionCallback = actionCallback;
	    HashMap map = new HashMap();
    	Iterator iterator = items.iterator();
    	while (iterator.hasNext()) {
    		ActionItem item = (ActionItem)iterator.next();
    		// Items missing a widget or transition are never run, so they are left out of the map
    		// that TaskListener waits to empty.
    		if (item.widget != null && item.transition != null) {
    			map.put(item.transition, item.listener);
    		}
    	}
    	listener = new TaskListener(dispatcher, this, id, map,
    			callback, this.actionCallback, objects);
	}
	
	public void execute() {
		dispatcher.tasks.add(this);
		// With no ActionCallback, orientation is locked here and restored by TaskListener at
		// completion; otherwise onPrepare here pairs with onFinish there.
		if (actionCallback == null) {
		    OrientationHelper.lockCurrentOrientation(dispatcher.activity); 
		} else {
			actionCallback.onPrepare();
		}
	    if (item != null) {
			// The listener is set before the item runs so every callback of the run goes through
			// the task listener.
			if (item.transition != null) {
				item.transition.setListener(listener);
			}
			runItem(item);
		} else {
	    	Iterator iterator = items.iterator();
	    	while (iterator.hasNext()) {
	    		ActionItem item = (ActionItem)iterator.next();
	    		if (item.transition != null) {
	    			item.transition.setListener(listener);
	    		}
	    		runItem(item);
	    	}	
		}
	}
	
	private void runItem(ActionItem item) {
		if (item.widget == null || item.transition == null) {
			return;
		}
		// 0: 启动过渡, 1: 设置运动
		if (item.type == 0) {
			item.widget.startTransition(item.transition);
			item.transition.reset();
		} else if (item.type == 1) {
			item.widget.setMotion(item.transition);
		}
	}
	
	public void cancel() {
		// Only tasks still queued, meaning not yet completed or cleared, stop their transitions;
		// the task does not remove itself here.
		if (dispatcher.tasks.contains(this)) {
			if (item != null) {
				cancelItem(item);
			} else {
				Iterator iterator = items.iterator();
			    while (iterator.hasNext()) {
			    	ActionItem item = (ActionItem)iterator.next();
			    	cancelItem(item);
			    }
			}
		}
	}
	
	private void cancelItem(ActionItem item) {
		if (item.widget == null || item.transition == null) {
			return;
		}
		item.widget.stopTransition(item.transition);
	}
}
