/*
 * Gives every ElementListener callback an empty body, so a subclass overrides only the events it
 * needs.
 */
package com.evrotia.core.mars;

/**
 * Empty implementation of {@link ElementListener}. </BR></BR>
 * 
 * 
 */
public abstract class ElementListenerAdapter implements ElementListener {
	@Override
	public void onEnter(Animator animator) {
	}

	@Override
	public void onEnterAt(Animator animator, int pos) {
	}

	@Override
	public void onLeave(Animator animator) {
	}
}
