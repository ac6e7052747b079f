/*
 * Holds the channel-icon reply: a count and one ChannelInfo per channel.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

import java.util.ArrayList;

/**
 * 渠道图标 (funId 7).
 */
public class ChannelBean extends BaseBean {
	public int mChannelCount;
	public ArrayList<ChannelInfo> mChannelInfoArrayList;
}
