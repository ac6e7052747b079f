/*
 * Single shared background task that drains a queue of drawable requests. enqueue adds requests
 * that are not yet loaded and starts the task on first use. doInBackground polls the queue and
 * loads each request off the UI thread, then publishes it, and onProgressUpdate applies the result
 * on the UI thread.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screeneditbox;

import android.os.AsyncTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DrawableLoadTask extends AsyncTask<Void, DrawableRequest, Void> {

	private static DrawableLoadTask instance;

	private final LinkedBlockingQueue queue = new LinkedBlockingQueue();

	private DrawableLoadTask() {
	}

	public static synchronized DrawableLoadTask getInstance() {
		if (instance == null) {
			instance = new DrawableLoadTask();
		}

		return instance;
	}

	public void clearQueue() {
		queue.clear();
	}

	/**
	 * Drops only the shared reference, so the next getInstance builds a new task; an AsyncTask
	 * object can be executed only once.
	 */
	public static void resetInstance() {
		instance = null;
	}

	public void enqueue(final DrawableRequest request) {

		// Requests whose view is already marked loaded are never queued.
		if (!request.isLoaded()) {
			queue.add(request);

			if (getStatus().equals(Status.PENDING)) {
				// Its loop never ends, so it runs on the pool: on the serial executor it would hold
				// back every other AsyncTask of the app.
				executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
			}
		}

	}

	@Override
	protected Void doInBackground(Void... params) {

		while (true) {
			
			try {
				
				// The one-second timeout lets the loop check for cancellation about once a second
				// even when the queue stays empty.
				DrawableRequest request = (DrawableRequest) queue.poll(1,TimeUnit.SECONDS);
				if (isCancelled()) {
					return null;
				} else if (request != null) {
					request.load();
					publishProgress(request);
				}
				
				
			} catch (InterruptedException e) {
				// An interrupt is only printed, and the loop keeps polling.
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onProgressUpdate(DrawableRequest... request) {
		// Applies only requests whose view is still marked loaded.
		if (request[0].isLoaded()) {
			request[0].apply();
		}
	}

}
