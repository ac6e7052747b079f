/*
 * A thread-safe singly linked list that uses no locks, used as the running-process list. Each
 * node's link to its successor is an AtomicMarkableReference, and setting its mark removes that
 * node logically; findNode and the iterator later unlink marked nodes with compare-and-set. add
 * pushes onto the head, so iteration runs newest first, and remove marks a node before unlinking
 * it. Only add, remove, contains, clear, isEmpty, size and iterator work, the rest throw
 * UnsupportedOperationException, and null items are rejected.
 */
package com.go.launcher.taskmanager;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicMarkableReference;

/**
 * 无锁单向链表
 */
public class LockFreeList implements java.util.List {
    /**
     * The head link's mark stays false, and every compare-and-set below expects an unmarked head.
     */
    protected AtomicMarkableReference head;

    public LockFreeList() {
        head = new AtomicMarkableReference(null, false);
    }

    public boolean add(Object o) {

        if (o == null) {
            throw new NullPointerException();
        }

        Object headReference = null;
        ListNode newNode = new ListNode(o, new AtomicMarkableReference(null,
                false));
        while (true) {
            headReference = head.getReference();

            // The new node's link is pointed at the head just read. If another thread changes the
            // head before the compare-and-set, the set fails and the loop retries with the new
            // head, so no concurrent add is lost.
            newNode.next.set(headReference, false);
            if (head.compareAndSet(headReference, newNode, false, false)) {
                break;
            }
        }

        return true;
    }

    public void clear() {
        // Drops every node at once by detaching the head. Iterators already running keep walking
        // the old nodes.
        head.set(null, false);
    }

    public boolean contains(Object o) {
        if (o == null) {
            throw new NullPointerException();
        } else {

            ListWindow window = new ListWindow();
            this.findNode(o, head, window);
            return window.found;
        }
    }

    /**
     * Walks from ref to the first unmarked node whose item is the key or equals it. It fills
     * window with the link before that node (pred), the node (curr) and its successor (succ).
     * found stays false when the end is reached.
     */
    private ListWindow findNode(Object key, AtomicMarkableReference ref,
            ListWindow window) {
        ListNode succ = null;

        retry: while (true) {
            ListNode curr = (ListNode) ref.getReference();
            AtomicMarkableReference pred = ref;

            for (; curr != null; curr = succ) {
                AtomicMarkableReference next = curr.next;
                succ = (ListNode) next.getReference();
                Object currKey = curr.item;

                // A marked link means curr is removed, so it is unlinked from pred. If that
                // compare-and-set fails because pred changed or was marked, the walk restarts from
                // ref.
                if (next.isMarked()) {
                    // unlink a logically removed node, restart if the link changed
                    if (!pred.compareAndSet(curr, succ, false, false)) {
                        continue retry;
                    }
                } else {
                    // The stored item's equals is used, with the key as its argument.
                    if (currKey == key || currKey.equals(key)) {
                        window.found = true;
                        window.pred = pred;
                        window.curr = curr;
                        window.succ = succ;
                        return window;
                    }
                    // otherwise advance the search window
                    pred = next;
                }
            }
            // At the end curr is null, so the window only records where the search stopped.
            window.pred = pred;
            window.curr = curr;
            window.succ = succ;
            window.found = false;
            return window;
        }
    }

    public boolean isEmpty() {
        return head.getReference() == null;
    }

    public boolean remove(Object o) {
        if (o == null) {
            throw new NullPointerException();
        }
        return removeNode(o, head);
    }

    /**
     * Repeats find-and-mark until either the key is missing, which returns false, or this thread
     * sets the mark. tryMark fails when curr was removed or got a new successor in the meantime.
     * Only the first matching node is removed.
     */
    private boolean removeNode(Object key, AtomicMarkableReference ref) {
        ListWindow window = new ListWindow();
        do {
            findNode(key, ref, window);
            if (!window.found) {
                return false;
            }
        } while (!window.tryMark());
        // Makes a single unlink attempt. If it fails, the marked node is removed later by findNode
        // or the iterator when they pass it.
        window.unlink();
        return true;
    }

    public Iterator iterator() {
        return new LockFreeListIterator(this);
    }

    /**
     * Counts by a full traversal, so it costs linear time. Under concurrent changes it gives the
     * count seen during the walk.
     */
    public int size() {
        int count = 0;
        for (Iterator iterator = iterator(); iterator.hasNext();) {
            count++;
            iterator.next();
        }
        return count;
    }

    public void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException();
    }

    public boolean containsAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    public Object get(int index) {
        throw new UnsupportedOperationException();
    }

    public int indexOf(Object o) {
        throw new UnsupportedOperationException();
    }

    public int lastIndexOf(Object o) {
        throw new UnsupportedOperationException();
    }

    public ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    public ListIterator listIterator(int index) {
        throw new UnsupportedOperationException();
    }

    public Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    public boolean removeAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    public boolean retainAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    public Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public List subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException();
    }

    public Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    public Object[] toArray(Object[] a) {
        throw new UnsupportedOperationException();
    }
}
