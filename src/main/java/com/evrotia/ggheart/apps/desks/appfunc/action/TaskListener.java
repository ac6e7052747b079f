/*
 * Receives the callbacks of every transition in one ActionTask and forwards each to the listener
 * registered for that transition. The map of transitions still running shrinks on each leave. When
 * it empties, the task reports completion, leaves the dispatcher queue and undoes the screen
 * preparation made in ActionTask.execute. Progress and completion reach a TaskCallback only in the
 * list form, since the single-item constructor sets none.
 */
package com.evrotia.ggheart.apps.desks.appfunc.action;

import com.go.util.orientation.OrientationHelper;
import com.evrotia.core.mars.Animator;
import com.evrotia.core.mars.ElementListener;
import com.evrotia.ggheart.apps.desks.appfunc.ActionCallback;

import java.util.HashMap;

class TaskListener implements ElementListener {
	
	final ActionDispatcher dispatcher;
	private ActionTask task;
	private TaskCallback callback;
	private int id;
	private ActionCallback actionCallback;
	/**
	 * Maps each transition not yet left to its item's listener; a null value means the item has no
	 * listener.
	 */
	private HashMap listeners;
	private Object[] args;
	/**
	 * Guards the completion block so it runs only once.
	 */
	private boolean finished;
	
	public TaskListener(ActionDispatcher dispatcher, ActionTask task,
			HashMap listeners, ActionCallback actionCallback, Object[] objects) {
		this.dispatcher = dispatcher;
		this.task = task;
		this.listeners = listeners;
		this.actionCallback = actionCallback;
		this.args = objects;
	}
	
	public TaskListener(ActionDispatcher dispatcher, ActionTask task, int id,
			HashMap lisReferences, TaskCallback callback, ActionCallback actionCallback,
			Object[] objects) {
		this.dispatcher = dispatcher;
		this.task = task;
		this.id = id;
		this.listeners = lisReferences;
		this.callback = callback;
		this.actionCallback = actionCallback;
		this.args = objects;
	}

	@Override
	public void onEnter(Animator animator) {
		if(listeners != null && listeners.containsKey(animator)){
			ElementListener listener = (ElementListener) listeners.get(animator);
			if(listener != null){
				listener.onEnter(animator);
			}
		}
		if (callback != null) {
			// Progress is reported on every onEnter, whether or not the animator is in the map.
			callback.onProgress(id, args);
		}
	}

	@Override
	public void onEnterAt(Animator animator, int index) {
		if(listeners != null && listeners.containsKey(animator)){
			ElementListener listener = (ElementListener) listeners.get(animator);
			if(listener != null){
				listener.onEnterAt(animator, index);
			}
		}
	}

	@Override
	public void onLeave(Animator animator) {
		if(listeners != null && listeners.containsKey(animator)){
			ElementListener listener = (ElementListener) listeners.get(animator);
			if(listener != null){
				listener.onLeave(animator);
			}
		}
        if (listeners != null) {
            // Locking the map stops two leave callbacks from both seeing it empty and completing
            // twice.
            synchronized (listeners) {
                if (!listeners.isEmpty()) {
                    listeners.remove(animator);
                }
                // Example: a list of three items where one has no widget maps two transitions, so
                // the second onLeave empties the map and completes the task.
                if (listeners.isEmpty() && !finished) {
                    finished = true;
                    if (callback != null) {
                        callback.onComplete(id, args);
                    }
                    dispatcher.tasks.remove(task);
                    task = null;
                    if (actionCallback == null) {
                        OrientationHelper.restoreOrientation(dispatcher.activity);
                    } else {
                        actionCallback.onFinish();
                    }
                }
            }
        }
	}
}
