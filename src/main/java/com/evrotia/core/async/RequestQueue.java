package com.evrotia.core.async;

/**
 * The queue used for containing pending {@link SendRequest}s.
 * 
 */
class RequestQueue extends ObjectQueue {
	/**
	 * Enqueue a {@link SendRequest}.
	 * 
	 * @param request SendRequest
	 * @return true if the request was enqueued, otherwise false.
	 */
	final boolean enqueueRequest(SendRequest request) {
		// No null check here; SendThread.enqueue filters out null.
		return super.offer(request);
	}

	@Override
	public final SendRequest pop() {
		// The cast holds because only SendRequests are offered. Returns null when empty.
		return (SendRequest) super.pop();
	}
}
