package com.evrotia.core.async;

import java.util.List;

/**
 * A SendRequest is used to contain messages for processing, most specifically contains
 * the receiver(s) to whom the message is to be sent to. Also includes other
 * information about the message like; the sender, message type, message key and
 * position, the payload of the message, and the receiver chain.
 * 
 */
class SendRequest {
	/** The request sender. */
	Object sender;
	/** The request type. */
	int type;
	/** The request key. */
	int key;
	/** The request index. */
	int index;
	/** The receivers who will receive the request. */
	List receivers;
	/** The object to send along with message. */
	Object payload;
	/** The chain of receivers. */
	List chain;
	/** The listener to send to. */
	RootReceiver listener;

	/**
	 * Creates a new {@link SendRequest}.
	 * 
	 * @param sender sender
	 * @param type The request type.
	 * @param receivers The receivers who will receive the message.
	 * @param key The message key.
	 * @param index The index for sending message.
	 * @param payload The payload to send.
	 * @param chain The chain or receivers.
	 */
	public SendRequest(Object sender, int type, List receivers, int key,
			int index, Object payload, List chain) {
		// References are stored as given, with no copy. listener is left null here and only
		// postWithListener sets it. Type 1 is used for send-thread requests and type 2 for handler
		// posts.
		this.sender = sender;
		this.type = type;
		this.receivers = receivers;
		this.key = key;
		this.index = index;
		this.payload = payload;
		this.chain = chain;
	}
}
