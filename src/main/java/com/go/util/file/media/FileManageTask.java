/*
 * Runs a completion runnable and then the callback's doInBackground on a pool thread, with the
 * callback's pre and post hooks posted to the main looper around that work. execute submits only
 * when completion is set, and cancel withdraws whatever runnable it submitted.
 */
package com.go.util.file.media;

import android.os.Handler;
import android.os.Looper;

import com.evrotia.ggheart.apps.gowidget.gostore.ThreadPoolManager;

public class FileManageTask {

	public FileManageTask(Runnable completion, FileManageCallback callback) {
		super();
		this.completion = completion;
		this.callback = callback;
	}

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static final byte[] lock = new byte[0];
	public Runnable completion;
	public FileManageCallback callback;
	Runnable task;

	final void notifyPreExecute() {
		if (callback != null) {
			// Posting only queues onPreExecute, so the pool thread goes on into finish without
			// waiting for it.
			mainHandler.post(new PreExecuteRunnable(this));
		}
	}

	final void finish() {
		// The lock is static, so background work from all tasks runs one at a time.
		synchronized (lock) {
			if (completion != null) {
				completion.run();
			}
			if (callback != null) {
				callback.doInBackground(this);
			}
		}
	}

	final void notifyPostExecute() {
		if (callback != null) {
			mainHandler.post(new PostExecuteRunnable(this));
		}
	}

	public void execute() {
		if (completion != null) {
			task = new TaskRunnable(this);
			ThreadPoolManager.getInstance("FileManageTask_pool").execute(task);
		}

	}

	public void cancel() {
		if (task != null) {
			ThreadPoolManager.getInstance("FileManageTask_pool").removeTask(
					task);
		}
	}
}
