/*
 * Main-thread step that hands a finished task to its callback's onPostExecute.
 */
package com.go.util.file.media;

class PostExecuteRunnable implements Runnable {

	PostExecuteRunnable(FileManageTask task) {
		super();
		this.task = task;
	}

	final FileManageTask task;

	@Override
	public void run() {
		task.callback.onPostExecute(task);
	}

}
