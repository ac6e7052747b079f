package com.go.util.work;

import android.os.Process;

/**
 * Marks the span of a background load: the thread runs at background priority in between.
 */
public class WorkMarker {
	public static void begin() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
	}

	public static void end() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
	}
}
