package com.evrotia.ggheart.apps.desks.diy;

/**
 * Frees what memory it can when the launcher runs out of it.
 */
public class OutOfMemoryHandler {
	public static void releaseMemory() {
		NativeHeapMonitor.releaseMemory();
	}

	public static void handle() {
		NativeHeapMonitor.releaseMemory();
	}
}
