/*
 * Holds one list entry's settings as private fields with plain setters. id and subtitle can be set
 * but have no getter here.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.model;

/**
 * 列表配置: what a sort or wallpaper list entry opens: its label, path, mode and tag.
 */
public class ItemConfig {
	private int id;
	private String label;
	private byte mode;
	private String path;
	private String subtitle;
	private String tag;
	private int limit;

	public void setId(int value) {
		this.id = value;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getLabel() {
		return label;
	}

	public void setMode(byte value) {
		this.mode = value;
	}

	public byte getMode() {
		return mode;
	}

	public void setPath(String value) {
		this.path = value;
	}

	public String getPath() {
		return path;
	}

	public void setSubtitle(String value) {
		this.subtitle = value;
	}

	public void setTag(String value) {
		this.tag = value;
	}

	public String getTag() {
		return tag;
	}

	public void setLimit(int value) {
		this.limit = value;
	}

	public int getLimit() {
		return limit;
	}

	/**
	 * Sets all seven fields back to 0 or null. Until the entry is filled again, each getter
	 * returns 0 or null.
	 */
	public void clearValues() {
		id = 0;
		label = null;
		mode = 0;
		path = null;
		subtitle = null;
		tag = null;
		limit = 0;
	}
}
