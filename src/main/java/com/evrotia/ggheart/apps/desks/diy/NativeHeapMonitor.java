/*
 * Compares the native heap allocation with a fixed limit and calls releaseMemory once the limit is
 * reached.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.os.Debug;

/**
 * native堆内存监控：分配量超过阈值时释放内存
 *
 */
public class NativeHeapMonitor {
	
	
	/**
	 * 预留的内存释放接口，目前为空实现
	 */
	public static void releaseMemory() {

	}

	public static void checkNativeHeap() {
		// native堆分配阈值
		final long mNativeAllocMemMax = 20 * 1020 * 1000;
		long nativeAlloc = Debug.getNativeHeapAllocatedSize();
		if (nativeAlloc >= mNativeAllocMemMax) {
			releaseMemory();
		}
	}

}
