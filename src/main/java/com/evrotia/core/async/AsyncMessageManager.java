package com.evrotia.core.async;

import android.os.Handler;

import com.evrotia.core.frame.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link AsyncMessageManager} is responsible for delivering messages to one
 * or more {@link Receiver}s.
 * A message will not be delivered to a receiver until
 * that receiver has been registered with this manager. </BR></BR>
 * 
 * </BR></BR>When a {@link AsyncMessageManager} is disposed, 
 * it will clear all references to the {@link Receiver}s it manages.</BR></BR>
 * 
 * 
 */
public class AsyncMessageManager implements Disposable {
	/**
	 * The receiver whose information will be passed to 
	 * any message that gets sent.
	 */
	private RootReceiver listener = null;
	/** Whether this manager is destroyed. */
	boolean destroyed = false;
	/** The handler used to post messages. */
	private Handler handler;
	/** The registry used to store all receivers . */
	private ReceiverRegistry receivers;
	/** The thread used for sending messages. */
	private SendThread sendThread;

	/**
	 * Creates an {@link AsyncMessageManager}. Also creates a new
	 * {@link ReceiverRegistry} and {@link SendThread} as well and starts
	 * the send thread. The send thread will remain in a suspended state
	 * until it has a messages to send.
	 * 
	 */
	public AsyncMessageManager() {
		// The no-argument Handler binds to the calling thread's Looper, so build this manager on a
		// thread that has one. postDispatch and postWithListener deliver their messages on that
		// thread.
		handler = new MessageHandler(this);
		receivers = new ReceiverRegistry();
		sendThread = new SendThread();
		sendThread.setName("AsyncMessageSendThread");
		// Started at once so enqueueTo works right away. While its queue is empty, the thread
		// blocks in wait.
		sendThread.start();
	}

	/**
	 * Set the {@link RootReceiver} for allmessages delivering. 
	 * 
	 * @param listener The new {@link RootReceiver}
	 */
	public void setListener(RootReceiver listener) {
		this.listener = listener;
	}

	/**
	 * Deliver a message to the receivers defined in the request.
	 * 
	 * @param request The SendRequest to deliverd.
	 */
	static void deliver(SendRequest request) {
		// Called from both the send thread and the handler thread. The root listener, when the
		// request carries one, always hears a message before the receivers do.
		if (request != null) {
			if (request.listener != null) {
				request.listener.onMessage(request.sender, request.type,
						request.key, request.index, request.payload,
						request.chain);
			}

			List<Receiver> receivers = request.receivers;
			if (receivers != null) {
				int size = receivers.size();

				int i = 0;
				for (Receiver r; i < size; i++) {
					r = receivers.get(i);
					// enqueueTo and postDispatch add the findReceiver result even when it is null,
					// so a one-element list may hold null; such entries are skipped.
					if (r != null) {
						r.onMessage(request.sender, request.type, request.key,
								request.index, request.payload, request.chain);
					}
				}
			}
		}
	}

	/**
	 * Deliver a synchronous message directly to the <code>Reciever</code> to
	 * which it is indended.
	 * 
	 * @param sender The sender of the message.
	 * @param type The type of message.
	 * @param receiverId The id of the receiver.
	 * @param key The message key.
	 * @param index The message index.
	 * @param payload The payload of the message.
	 * @param chain The chain of receivers.
	 * @return Whether the message has been delivered.
	 */
	public boolean deliverSync(Object sender, int type, int receiverId, int key, int index,
			Object payload, List chain) {
		// Runs on the caller's thread. Returns false when destroyed, when no receiver matches, or
		// when the receiver itself returns false.
		if (destroyed) {
			return false;
		}

		boolean isHandled = false;

		Receiver receiver = receivers.findReceiver(key, receiverId);
		if (receiver != null) {
			isHandled = receiver.onMessage(sender, type, key, index,
					payload, chain);
		}

		return isHandled;
	}

	/**
	 * Deliver a synchronous message with type 0
	 * directly to the <code>Reciever</code> to which it is indended.
	 * 
	 * @param sender The sender of the message.
	 * @param receiverId The id of the receiver.
	 * @param key The message key.
	 * @param index The message index.
	 * @param payload The payload of the message.
	 * @param chain The chain of receivers.
	 * @return Whether the message has been delivered.
	 */
	public boolean deliverSyncDefault(Object sender, int receiverId, int key, int index,
			Object payload, List chain) {
		return deliverSync(sender, 0, receiverId, key, index, payload, chain);
	}

	/**
	 * Deliver an asynchronous message with type 1 through the send thread
	 * to the <code>Reciever</code> to which it is indended.
	 * 
	 * @param sender The sender of the message.
	 * @param receiverId The id of the receiver.
	 * @param key The message key.
	 * @param index The message index.
	 * @param payload The payload of the message.
	 * @param chain The chain of receivers.
	 */
	public void enqueueTo(Object sender, int receiverId, int key, int index, Object payload,
			List chain) {
		if (destroyed) {
			return;
		}

		// No check for a missing receiver here; the null entry is dropped at delivery time. Type 1
		// marks requests routed through the send thread.
		Receiver receiver = receivers.findReceiver(key, receiverId);
		List receiverList = new ArrayList();
		receiverList.add(receiver);
		SendRequest request = new SendRequest(sender, 1,
				receiverList, key, index, payload, chain);
		sendThread.enqueue(request);
	}

	/**
	 * Broadcast a message to addressed receivers and the root listener.
	 * 
	 * @param sender The sender of the message.
	 * @param type The type of message.
	 * @param key The message key.
	 * @param index The message index.
	 * @param payload The payload of the message.
	 * @param chain The chain of receivers.
	 */
	public void broadcast(Object sender, int type, int key, int index,
			Object payload, List chain) {
		if (destroyed) {
			return;
		}

		// Synchronous, on the caller's thread. The receiver list is a fresh copy, so a receiver
		// that registers or unregisters inside onMessage does not disturb this loop.
		if (listener != null) {
			listener.onMessage(sender, type, key, index, payload, chain);
		}

		// Receivers stored by id get every key's broadcast, and register() always stores by id.
		List receiversList = receivers.getReceivers(key);
		if (receiversList != null) {
			int size = receiversList.size();
			for (int i = 0; i < size; i++) {
				((Receiver) receiversList.get(i)).onMessage(sender, type, key,
						index, payload, chain);
			}
		}
	}

	/**
	 * Broadcast a message with the given key to addressed receivers with type 0.
	 * 
	 * @param sender The sender of the message.
	 * @param key The message key.
	 * @param index The message index.
	 * @param payload The payload of the message.
	 * @param chain The chain of receivers.
	 */
	public void broadcastDefault(Object sender, int key, int index,
			Object payload, List chain) {
		if (destroyed) {
			return;
		}
		broadcast(sender, 0, key, index, payload, chain);
	}

	/**
	 * Broadcast a message to addressed receivers and the root listener in a
	 * specific order.
	 * 
	 * @param sender The sender of the message.
	 * @param type The type of message.
	 * @param key The message key.
	 * @param index The message index.
	 * @param payload The payload of the message.
	 * @param chain The chain of receivers.
	 * @param leadingReceivers An array of receivers to notify first in order
	 */
	public void broadcastOrdered(Object sender, int type, int key, int index,
			Object payload, List chain, int[] leadingReceivers) {
		if (destroyed) {
			return;
		}

		if (listener != null) {
			listener.onMessage(sender, type, key, index, payload, chain);
		}

		// The leading ids only reorder the registry receivers. The root listener above is always
		// notified first.
		List receiversList = receivers.getOrderedReceivers(key,
				leadingReceivers);
		if (receiversList != null) {
			int size = receiversList.size();
			for (int i = 0; i < size; i++) {
				((Receiver) receiversList.get(i)).onMessage(sender, type, key,
						index, payload, chain);
			}
		}
	}

	/**
	 * Post an asynchronous message with type 2 directly to the
	 * <code>Reciever</code> to which it is indended.
	 * 
	 * @param sender The sender of the message.
	 * @param receiverId The id of the receiver.
	 * @param key The message key.
	 * @param index The index of message.
	 * @param payload The payload of the message.
	 * @param chain The chain of receivers.
	 */
	public void postDispatch(Object sender, int receiverId, int key, int index,
			Object payload, List chain) {
		if (destroyed) {
			return;
		}

		Receiver receiver = receivers.findReceiver(key, receiverId);
		List receiverList = new ArrayList();
		receiverList.add(receiver);
		SendRequest request = new SendRequest(sender, 2,
				receiverList, key, index, payload, chain);
		// Delivery happens later on the handler's thread, which drops the request if the manager
		// was disposed in between.
		handler.obtainMessage(MessageHandler.MSG_POST, request).sendToTarget();
	}

	/**
	 * Post an asynchronous message with type 2 to all receivers of the given
	 * key and to the root listener.
	 * 
	 * @param sender The sender of the message.
	 * @param key The message key.
	 * @param index The message index.
	 * @param payload The payload of the message.
	 * @param chain The chain of receivers.
	 */
	public void postWithListener(Object sender, int key, int index,
			Object payload, List chain) {
		if (destroyed) {
			return;
		}

		// The receiver list and the listener are captured now. Registrations or setListener calls
		// made after posting do not affect this request.
		List receivers = this.receivers.getReceivers(key);
		SendRequest request = new SendRequest(sender, 2,
				receivers, key, index, payload, chain);
		request.listener = listener;
		handler.obtainMessage(MessageHandler.MSG_POST_LISTENER, request).sendToTarget();
	}

	/**
	 * Register a receiver with this manager.
	 * 
	 * @param receiver Receiver
	 * @return the result of adding the receiver to the registry, false if
	 *         this manager is destroyed.
	 */
	public boolean register(Receiver receiver) {
		// Stored by id, replacing any receiver already registered under the same id.
		if (destroyed) {
			return false;
		}
		return receivers.addReceiver(receiver);
	}

	/**
	 * Unregister a receiver with this manager.
	 * 
	 * @param receiver Receiver
	 * @return true if the receiver is unregistered, otherwise false.
	 */
	public boolean unregister(Receiver receiver) {
		if (destroyed) {
			return false;
		}
		return receivers.removeReceiver(receiver);
	}

	@Override
	public void dispose() {
		// Set first so every public entry point returns before touching the registry, which is
		// nulled just below.
		destroyed = true;
		if (receivers != null) {
			receivers.dispose();
			receivers = null;
		}
		if (sendThread != null) {
			sendThread.interrupt();
			sendThread = null;
		}
	}
}
