package com.evrotia.core.async;

import java.util.LinkedList;

/**
 * Used as an internal class for Queues to use.
 * 
 */
public class ObjectQueue {

	/** The linked list used to store the queue. */
	protected LinkedList items;

	/**
	 * Create an empty queue.
	 */
	public ObjectQueue() {
		items = new LinkedList();
	}

	/**
	 * @return Whether or not the queue is empty.
	 */
	public boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * Get the first object in the queue.
	 * 
	 * @return The first object in the queue. Null if empty.
	 */
	public Object pop() {
		// Returns null instead of throwing on empty. SendThread.enqueue rejects null, so a null
		// here means empty. This class does no locking; callers lock the instance.
		Object result = null;
		if (!isEmpty()) {
			result = items.remove(0);
		}
		return result;
	}

	/**
	 * Add an object to the queue.
	 * 
	 * @param o Object
	 * @return true if the object was added, otherwise false.
	 */
	public boolean offer(Object o) {
		return items.add(o);
	}
}
