package com.evrotia.core.mars;

/**
 * The {@link ElementListener} interface is the sink to handle incomming
 * animator events. </BR></BR>
 * 
 * 
 */
public interface ElementListener {
	/**
	 * Implementers must define all three; extending ElementListenerAdapter avoids that.
	 */
	public void onEnter(Animator animator);

	public void onEnterAt(Animator animator, int pos);

	public void onLeave(Animator animator);
}
