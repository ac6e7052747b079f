/*
 * Holds one dynamic channel: its id, its name and its image bytes with their length.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

/**
 * 动态渠道 (funId 12).
 */
public class ChannelCheckBean extends BaseBean {
	public String mChannelId;
	public String mChannelName;
	public int mImgDataLength;
	public byte[] mImgData;
}
