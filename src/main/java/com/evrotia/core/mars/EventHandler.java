package com.evrotia.core.mars;

/**
 * The {@link EventHandler} is the interface used by the game components to
 * handle events.
 * 
 */
public interface EventHandler {
	/**
	 * Handle the given event.
	 * 
	 * @param sender The sender of the message.
	 * @param type The type of message.
	 * @param data The payload of the message.
	 * @param key The key of the message.
	 * @param chai The receiver chain of the message.
	 * @return whether the event was handled.
	 */
	public boolean handleEvent(Widget sender, byte type, Object data, int key, Object chai);

}
