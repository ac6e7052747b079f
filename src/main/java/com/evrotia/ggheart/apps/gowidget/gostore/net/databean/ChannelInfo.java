/*
 * Holds one channel's icon bytes, name and url, tied through its final field to the ChannelBean it
 * belongs to.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

/**
 * One channel of a ChannelBean.
 */
public class ChannelInfo implements java.io.Serializable {
	public byte[] iconData;
	public String name;
	public String url;
	public final ChannelBean bean;

	public ChannelInfo(ChannelBean bean) {
		this.bean = bean;
	}
}
