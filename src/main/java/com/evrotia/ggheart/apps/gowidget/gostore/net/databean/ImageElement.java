package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

/**
 * One image of an ImagesBean: its id or url, byte count and bytes.
 */
public class ImageElement implements java.io.Serializable {
	public String url;
	public int type;
	public byte[] data;
	public final ImagesBean bean;

	public ImageElement(ImagesBean bean) {
		this.bean = bean;
	}
}
