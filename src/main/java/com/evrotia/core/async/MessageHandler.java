package com.evrotia.core.async;

import android.os.Handler;
import android.os.Message;

/**
 * A simple {@link Handler} used for handling messages.
 * 
 */
class MessageHandler extends Handler {

	/** Message indicating that it will be delivered to a specific Receiver. */
	public static final int MSG_POST = 0;
	/** Message indicating that it will be delivered to all Receivers. */
	public static final int MSG_POST_LISTENER = 1;
	final AsyncMessageManager owner;

	/**
	 * Creates a new {@link MessageHandler} using the given
	 * {@link AsyncMessageManager}.
	 * 
	 * @param owner AsyncMessageManager
	 */
	MessageHandler(AsyncMessageManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Requests posted before dispose() reach here afterwards and are dropped.
		if (owner.destroyed) {
			return;
		}

		// Both kinds take the same path. They differ only in whether the poster set
		// request.listener. Other message codes are ignored.
		switch (msg.what) {
			case MSG_POST: {
				SendRequest request = (SendRequest) msg.obj;
				if (!owner.destroyed) {
					AsyncMessageManager.deliver(request);
				}
			}
				break;
			case MSG_POST_LISTENER: {
				SendRequest request = (SendRequest) msg.obj;
				if (!owner.destroyed) {
					AsyncMessageManager.deliver(request);
				}
			}
				break;
		}
	}
}
