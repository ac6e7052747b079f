/*
 * Callback contract through which a loader reports a message list or header result, each with a
 * success flag.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageList;
import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageWidget;

public interface MessageCenterListener {
	public void onMessageListLoaded(boolean success, MessageList list);

	public void onHeaderLoaded(boolean success, MessageWidget header);
}
