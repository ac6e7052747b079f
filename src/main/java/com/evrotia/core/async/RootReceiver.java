package com.evrotia.core.async;

/**
 * A RootReceiver is a receiver that can receive 
 * all messages. </BR></BR>
 * 
 */
public interface RootReceiver extends Receiver {

}
