/*
 * Background thread that asks the manager's fetcher for one message by its id; the result returns
 * through the listener wired on the manager's fetcher.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

class RequestMessageThread extends Thread {
	String messageId;
	MessageCenterManager manager;

	RequestMessageThread(MessageCenterManager manager, String msgId) {
		this.manager = manager;
		this.messageId = msgId;
	}

	public void run() {
		super.run();
		manager.messageFetcher.fetchById(messageId);
	}
}
