/*
 * Pools records of free grid areas. obtain takes a cell from a static singly linked list guarded
 * by sPoolLock, or allocates one when the list is empty. recycle pushes a cell back.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

final class VacantCell {
	
	private static final int RECYCLE_MAX_COUNT = 100;
	private static VacantCell sPool;
	private static int sPoolSize = 0;
	private static final Object sPoolLock = new Object();
	private VacantCell next;
	
	int cellX;
	int cellY;
	int spanX;
	int spanY;
	
	static VacantCell obtain() {
		synchronized (sPoolLock) {
			// A reused cell keeps its previous cellX, cellY, spanX and spanY values.
			VacantCell m;
			if (sPool == null) {
				m = new VacantCell();
			} else {
				m = sPool;
				sPool = m.next;
				sPoolSize--;
			}
			return m;
		}
	}
	
	void recycle() {
		synchronized (sPoolLock) {
			// Once 100 cells are pooled, further recycled cells are simply not kept.
			if (sPoolSize < RECYCLE_MAX_COUNT) {
				next = sPool;
				sPool = this;
				sPoolSize++;
			}
		}
	}
	
	public String toString() {
		return "VacantCell[x=" + cellX + ", y=" + cellY + ", spanX=" + spanX
				+ ", spanY=" + spanY + "]";
	}
}
