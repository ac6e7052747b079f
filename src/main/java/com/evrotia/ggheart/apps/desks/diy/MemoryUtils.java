package com.evrotia.ggheart.apps.desks.diy;

/**
 * Frees what memory it can when a drawing runs out of it.
 */
public class MemoryUtils {
	public static void releaseMemory() {
		NativeHeapMonitor.releaseMemory();
	}
}
