/*
 * Node of LockFreeList; a marked next link means the node is logically removed.
 */
package com.go.launcher.taskmanager;

import java.util.concurrent.atomic.AtomicMarkableReference;

public class ListNode {
	Object item;
	AtomicMarkableReference next;

	public ListNode(Object x, AtomicMarkableReference n) {
		item = x;
		next = n;
	}
}
