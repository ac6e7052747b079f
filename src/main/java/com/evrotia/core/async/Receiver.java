package com.evrotia.core.async;

import java.util.List;

/**
 * A receiver of the messages that an {@link AsyncMessageManager} delivers.
 * The manager calls {@link #onMessage}; frames and views answer in
 * {@link #handleCommand}, which takes the same arguments, so either one may be
 * implemented.
 */
public interface Receiver {
	/**
	 * @return the id under which this receiver is registered.
	 */
	int getId();

	/**
	 * Called by the manager for every message delivered to this receiver.
	 * Passes the message on to {@link #handleCommand}.
	 */
	default boolean onMessage(Object sender, int type, int key, int index, Object payload,
			List chain) {
		return handleCommand(sender, type, key, index, payload, chain);
	}

	/**
	 * Handles a command.
	 * 
	 * @return whether the command has been handled.
	 */
	default boolean handleCommand(Object sender, int senderId, int command, int commandId,
			Object value, List args) {
		return false;
	}
}
