/*
 * Keeps one lazily created, process-wide stack of activities. Callers push activities and pop them
 * most recent first. release() empties the stack and drops the instance, so the next getInstance()
 * builds a fresh, empty one.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	private Stack stack;

	/** Constructor */
	private ActivityStack() {
		stack = new Stack();
	}

	/** 单例入口   */
	private static ActivityStack instance;

	/**
	 * The null check is not synchronized, so two threads calling this for the first time at once
	 * could each create an instance.
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * Push activity
	 * @param activity
	 */
	public void push(Activity activity) {
		// After release() the field is null, so push on an old reference does nothing, pop returns
		// null and size returns 0.
		if (stack != null) {
			stack.push(activity);
		}
	}

	public Activity pop() {
		if (stack != null && !stack.isEmpty()) {
			return (Activity) stack.pop();
		}
		return null;
	}

	public int size() {
		return stack == null ? 0 : stack.size();
	}

	/** Release stack */
	public void release() {
		if (stack != null) {
			stack.clear();
			stack = null;
		}
		instance = null;
	}
}
