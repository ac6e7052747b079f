/*
 * Orders message entries newest first by comparing their time strings in reverse lexicographic
 * order; MessageCenterUtils.sortMessages uses it.
 */
package com.evrotia.ggheart.apps.desks.diy.messagecenter;

import com.evrotia.ggheart.apps.desks.diy.messagecenter.content.MessageEntry;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		MessageEntry info1 = (MessageEntry) o1;
		MessageEntry info2 = (MessageEntry) o2;
		return info2.time.compareTo(info1.time);
	}

}
