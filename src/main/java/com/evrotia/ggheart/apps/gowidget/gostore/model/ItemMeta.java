/*
 * Holds one sort's values as private fields with plain setters. Only url, label, code, token and
 * kind can be read back here. id, both image ids, name, childType and sequence can be set but not
 * read back.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.model;

/**
 * 分类标签: one sort tab of the store home (SortsHandler) or one sort of a list page.
 */
public class ItemMeta {
	private int id;
	private String imgId;
	private String imgId2;
	private String name;
	private byte childType;
	private String url;
	private String label;
	private String code;
	private String token;
	private byte kind;
	private int sequence;

	public void setId(int value) {
		this.id = value;
	}

	public void setImgId(String value) {
		this.imgId = value;
	}

	public void setImgId2(String value) {
		this.imgId2 = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setChildType(byte value) {
		this.childType = value;
	}

	public void setUrl(String value) {
		this.url = value;
	}

	public String getUrl() {
		return url;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getLabel() {
		return label;
	}

	public void setCode(String value) {
		this.code = value;
	}

	public String getCode() {
		return code;
	}

	public void setToken(String value) {
		this.token = value;
	}

	public String getToken() {
		return token;
	}

	/**
	 * kind is a byte, so a value above 127 cast to byte comes back negative from getKind.
	 */
	public void setKind(byte value) {
		this.kind = value;
	}

	public byte getKind() {
		return kind;
	}

	public void setSequence(int value) {
		this.sequence = value;
	}

	/**
	 * Puts all eleven fields back to 0 or null, so the getters return 0 or null until the next
	 * setter call.
	 */
	public void reset() {
		id = 0;
		imgId = null;
		imgId2 = null;
		name = null;
		childType = 0;
		url = null;
		label = null;
		code = null;
		token = null;
		kind = 0;
		sequence = 0;
	}
}
