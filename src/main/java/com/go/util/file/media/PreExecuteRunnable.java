/*
 * Main-thread step that hands a task to its callback's onPreExecute.
 */
package com.go.util.file.media;

class PreExecuteRunnable implements Runnable {

	PreExecuteRunnable(FileManageTask task) {
		super();
		this.task = task;
	}

	final FileManageTask task;

	@Override
	public void run() {
		task.callback.onPreExecute(task);
	}
}
