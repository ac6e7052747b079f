/*
 * Background thread that asks the shared manager's fetcher for the latest messages, keeping that
 * request off the caller's thread.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

/**
 * 同步消息的线程
 */
class RefreshMessagesThread extends Thread {
	MessageCenterManager manager;

	RefreshMessagesThread(MessageCenterManager manager) {
		this.manager = manager;
	}

	public void run() {
		super.run();
		manager.messageFetcher.fetchLatest();
	}
}
