/*
 * Walks a LockFreeList from the head, returning items and skipping nodes whose link is marked,
 * which it also tries to unlink. nextNode is the node whose item the next call returns, lastLink
 * is the link that points at it, and lastNode is a scratch slot for its successor.
 */
package com.go.launcher.taskmanager;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicMarkableReference;

/**
 * 无锁链表迭代器
 */
class LockFreeListIterator implements java.util.Iterator {
    final LockFreeList list;
    AtomicMarkableReference lastLink;
    ListNode nextNode;
    ListNode lastNode;

    public LockFreeListIterator(LockFreeList list) {
        this.list = list;
        lastLink = list.head;
        nextNode = (ListNode) list.head.getReference();
        lastNode = null;
    }

    private Object advance() {
        Object item = null;
        if (nextNode != null) {
            for (;;) {
                item = nextNode.item;
                lastNode = (ListNode) nextNode.next.getReference();
                if (lastNode == null) { // end of list
                    nextNode = null;
                    break;
                }
                // A marked link means nextNode itself is removed, so the item just read is dropped
                // and the loop retries with the successor.
                if (!nextNode.next.isMarked()) { // advance
                    lastLink = nextNode.next;
                    nextNode = lastNode;
                    break;
                }
                // skip over deleted item, continue loop
                lastLink.compareAndSet(nextNode, lastNode, false, false);
                nextNode = lastNode;
            }
        }
        return item;
    }

    public boolean hasNext() {
        return nextNode != null;
    }

    public Object next() {
		// Items are never null because add rejects null. A null result therefore means nextNode
		// was already null and the iteration is finished.
		Object x = advance();
		if (x == null)
		    throw new NoSuchElementException();
		else
		    return x;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
