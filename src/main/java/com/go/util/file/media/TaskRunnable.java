/*
 * Pool-thread body of a FileManageTask: it queues the pre hook, does the work, then queues the
 * post hook.
 */
package com.go.util.file.media;

class TaskRunnable implements Runnable {

	TaskRunnable(FileManageTask task) {
		super();
		this.task = task;
	}

	final FileManageTask task;

	@Override
	public void run() {
		task.notifyPreExecute();
		task.finish();
		task.notifyPostExecute();
	}
}
