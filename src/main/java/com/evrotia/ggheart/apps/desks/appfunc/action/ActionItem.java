/*
 * Holds one widget, the transition to run on it, how to run it, and the listener for that
 * transition's callbacks.
 */
package com.evrotia.ggheart.apps.desks.appfunc.action;

import com.evrotia.core.mars.ElementListener;
import com.evrotia.core.mars.Transition;
import com.evrotia.core.mars.Widget;

public class ActionItem {
	
	public Widget widget;
	public Transition transition;
	/**
	 * 0 starts the transition, 1 sets it as the widget's motion; other values run nothing.
	 */
	public int type = 0;
	public ElementListener listener;
	
	
	public ActionItem(int type, Widget widget, Transition transition, ElementListener listener) {
		this.type = type;
		this.widget = widget; 
		this.transition = transition;
		this.listener = listener;
	}
}
