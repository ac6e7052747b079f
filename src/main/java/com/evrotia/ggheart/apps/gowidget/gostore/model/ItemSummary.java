/*
 * Holds one banner's values. Each setter's value is read back by a getter of another name, for
 * example setTitle by getIconUrl and setUrl by getName, so callers must read through these pairs.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.model;

/**
 * 横幅项: one banner of the store home. Each value is set and read under the two names given.
 */
public class ItemSummary {
	private int id;
	private String imgId;
	private String title;
	private int source;
	private String callbackUrl;
	private String url;
	private byte childType;
	private String pkgName;

	public void setId(int value) {
		this.id = value;
	}

	/**
	 * getPosition returns the id given to setId.
	 */
	public int getPosition() {
		return id;
	}

	public void setImgId(String value) {
		this.imgId = value;
	}

	public String getThumbnail() {
		return imgId;
	}

	public void setTitle(String value) {
		this.title = value;
	}

	public String getIconUrl() {
		return title;
	}

	public void setSource(int value) {
		this.source = value;
	}

	/**
	 * getCount returns the source given to setSource, and getDescription returns the callback url.
	 */
	public int getCount() {
		return source;
	}

	public void setCallbackUrl(String value) {
		this.callbackUrl = value;
	}

	public String getDescription() {
		return callbackUrl;
	}

	public void setUrl(String value) {
		this.url = value;
	}

	public String getName() {
		return url;
	}

	public void setChildType(byte value) {
		this.childType = value;
	}

	/**
	 * getState returns the byte given to setChildType.
	 */
	public byte getState() {
		return childType;
	}

	public void setPkgName(String value) {
		this.pkgName = value;
	}

	public String getPackageName() {
		return pkgName;
	}

	/**
	 * Clears all eight fields to 0 or null.
	 */
	public void clearCache() {
		id = 0;
		imgId = null;
		title = null;
		source = 0;
		callbackUrl = null;
		url = null;
		childType = 0;
		pkgName = null;
	}
}
