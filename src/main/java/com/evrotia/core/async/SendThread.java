package com.evrotia.core.async;

/**
 * The thread used for sending messages.
 * 
 */
class SendThread extends Thread {

	/** Whether a request is currently being delivered. */
	private volatile boolean running = false;
	/** Whether this thread is waiting for requests. */
	private volatile boolean waiting = false;
	/** The queue used for storing pending messages. */
	private RequestQueue queue;

	/**
	 * Creates a new {@link SendThread} using a new {@link RequestQueue}.
	 */
	public SendThread() {
		queue = new RequestQueue();
	}

	/**
	 * Enqueue a new {@link SendRequest}.
	 * 
	 * @param request SendRequest
	 * @return true if the request was enqueued, otherwise false.
	 */
	public final boolean enqueue(SendRequest request) {
		// Perfectly acceptable for this to return false and the request get
		// ignored
		boolean result = false;

		if (request != null) {
			// enqueue and run share this lock. Setting waiting before wait and checking it here
			// under the same lock keeps a wakeup from being lost.
			synchronized (queue) {
				result = queue.enqueueRequest(request);
				// Notify queue if it waiting
				if (waiting) {
					queue.notifyAll();
					waiting = false;
				}
			}
		}

		return result;
	}

	@Override
	public void run() {
		while (true) {
			// Only complete one send request at a time
			if (!running) {
				SendRequest request = null;

				synchronized (queue) {
					// Wait until there is something to send
					while (queue.isEmpty()) {
						try {
							// Wait until there are requests to send
							waiting = true;
							queue.wait();
						} catch (InterruptedException ie) {
							// Interrupted by AsyncMessageManager.dispose(): the thread ends.
							return;
						}
					}
					request = queue.pop();
				}

				// Delivery runs outside the lock, so enqueue callers are not blocked by slow
				// receivers. Receivers run on this thread.
				running = true;
				AsyncMessageManager.deliver(request);
				running = false;
			}
		}
	}
}
