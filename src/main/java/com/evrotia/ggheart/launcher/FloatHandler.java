package com.evrotia.ggheart.launcher;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the service's background thread: each tick of the timer reads the launcher's memory
 * use and shows it in the floating text.
 */
class FloatHandler extends Handler {
	final FloatWindowsService service;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	FloatHandler(FloatWindowsService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Debug.MemoryInfo info = service.getMemoryInfo();
		if (info != null) {
			service.label = "PSS " + info.getTotalPss() + "KB  Native "
					+ Debug.getNativeHeapAllocatedSize() / 1024 + "KB";
			mainHandler.post(new TextUpdateRunnable(this));
		}
	}
}
