/*
 * Starts animation tasks on widgets and keeps each running task in a shared queue so they can be
 * cancelled together. A start call builds an ActionTask, which adds itself to the queue on
 * execute. Its TaskListener removes it once every tracked transition has ended. The stored
 * activity is what tasks use to lock and restore screen orientation.
 */
package com.evrotia.ggheart.apps.desks.appfunc.action;

import android.app.Activity;

import com.evrotia.ggheart.apps.desks.appfunc.ActionCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Singleton. The Activity from the latest getInstance call with a non-null argument is kept.
 */
public class ActionDispatcher {

	private static ActionDispatcher instance = null;
	Activity activity;
	
	/**
	 * Running ActionTask objects. The concurrent queue lets listeners remove tasks while cancelAll
	 * iterates, without a ConcurrentModificationException.
	 */
	ConcurrentLinkedQueue tasks;
	
	private ActionDispatcher(Activity activity) {
		this.activity = activity;
		tasks = new ConcurrentLinkedQueue ();
	}
	
	public synchronized static ActionDispatcher getInstance(Activity activity) {
		// The first call creates the instance even when the activity is null, so orientation calls
		// get null until a later call supplies one.
		if (instance == null) {
			instance = new ActionDispatcher(activity); 
		} else if (activity != null) {
			instance.activity = activity;
		}
		return instance;
	}
	
	public void start(ActionItem item, ActionCallback actionCallback, Object... objects) {
    	ActionTask task = new ActionTask(this, item, actionCallback, objects);
    	task.execute();
	}
	
	public void start(int id, ArrayList items, TaskCallback callback,
			ActionCallback actionCallback, Object... objects) {
		ActionTask task = new ActionTask(this, id, items, callback, actionCallback,
				objects);
		task.execute();
	}
	
	public void cancel() {
		cancelAll();
	}
	
	/**
	 * Each task stops its transitions while it is still queued, because ActionTask.cancel acts
	 * only on queued tasks; the queue is cleared afterwards.
	 */
	private void cancelAll() {
		Iterator iterator = tasks.iterator();
    	while (iterator.hasNext()) {
    		ActionTask task = (ActionTask)iterator.next();
    		task.cancel();
    	}
    	tasks.clear();
	}
}
