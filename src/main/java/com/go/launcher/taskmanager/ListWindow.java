/*
 * Search result of LockFreeList.findNode. tryMark flags curr as removed if it is still followed by
 * succ, and unlink then bypasses it through pred.
 */
package com.go.launcher.taskmanager;

import java.util.concurrent.atomic.AtomicMarkableReference;

public class ListWindow {
	boolean found = false;
	AtomicMarkableReference pred = null;
	ListNode curr = null;
	ListNode succ = null;

	public ListWindow() {

	}

	public void unlink() {
		pred.compareAndSet(curr, succ, false, false);
	}

	public boolean tryMark() {
		return curr.next.compareAndSet(succ, succ, false, true);
	}
}
