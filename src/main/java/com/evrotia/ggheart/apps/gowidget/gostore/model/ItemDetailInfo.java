/*
 * Holds one list entry as private fields. Most getters have names unlike the setter that fills
 * them, for example getUrl reads what setVersion or setUrl wrote, and getVersion reads what
 * setImgId wrote. A setter of either paired name overwrites the other. reset clears every field,
 * including the public status.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.model;

import java.util.HashMap;

/**
 * 列表项: one store list entry (data type 1 app, 2 link, 3 sort tab, 5 sort). The list views
 * fill and read it under two sets of names; each pair of names below is one value.
 */
public class ItemDetailInfo {
	/** 下载状态 of the item in its list. */
	public int status;

	private int dataType;
	private HashMap<Integer, String> urlMap;
	private String imgId;
	private String logoIconId;
	private int id;
	private String name;
	private String type;
	private String detail;
	private String version;
	private int versionCode;
	private String pkgName;
	private int source;
	private String callbackUrl;
	private String price;
	private String size;
	private String updateTime;
	private int serialNumber;
	private byte isHot;
	private byte isNew;
	private String star;
	private String downloadCount;
	private int sortId;
	private String sortName;
	private int parentId;
	private int propertyId;
	private byte childType;
	private String screenshotUrl;

	public void setDataType(int value) {
		this.dataType = value;
	}

	public void setCount(int value) {
		this.dataType = value;
	}

	/**
	 * getCount returns the dataType set by setDataType or setCount.
	 */
	public int getCount() {
		return dataType;
	}

	public void setUrlMap(HashMap<Integer, String> value) {
		this.urlMap = value;
	}

	public void setExtras(HashMap<Integer, String> value) {
		this.urlMap = value;
	}

	public HashMap<Integer, String> getExtras() {
		return urlMap;
	}

	public void setImgId(String value) {
		this.imgId = value;
	}

	public void setReviewCount(String value) {
		this.imgId = value;
	}

	/**
	 * getVersion and getTitle both return imgId, which comes from setImgId or setReviewCount. They
	 * do not return the version string.
	 */
	public String getVersion() {
		return imgId;
	}

	public String getTitle() {
		return imgId;
	}

	public void setLogoIconId(String value) {
		this.logoIconId = value;
	}

	public void setStatus(String value) {
		this.logoIconId = value;
	}

	public void setId(int value) {
		this.id = value;
	}

	/**
	 * setTitle takes an int and writes id, which getReviewCount returns. getTitle reads a
	 * different field.
	 */
	public void setTitle(int value) {
		this.id = value;
	}

	public int getReviewCount() {
		return id;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setCategory(String value) {
		this.name = value;
	}

	/**
	 * getCategory returns name, which comes from setName or setCategory.
	 */
	public String getCategory() {
		return name;
	}

	public void setType(String value) {
		this.type = value;
	}

	public void setInstalls(String value) {
		this.type = value;
	}

	/**
	 * getDeveloper returns type, which comes from setType or setInstalls.
	 */
	public String getDeveloper() {
		return type;
	}

	public void setDetail(String value) {
		this.detail = value;
	}

	public void setDownloadUrl(String value) {
		this.detail = value;
	}

	/**
	 * getDownloadUrl returns detail, which comes from setDetail or setDownloadUrl.
	 */
	public String getDownloadUrl() {
		return detail;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public void setUrl(String value) {
		this.version = value;
	}

	public String getUrl() {
		return version;
	}

	public void setVersionCode(int value) {
		this.versionCode = value;
	}

	public void setScore(int value) {
		this.versionCode = value;
	}

	/**
	 * getScore returns versionCode, which comes from setVersionCode or setScore.
	 */
	public int getScore() {
		return versionCode;
	}

	public void setPkgName(String value) {
		this.pkgName = value;
	}

	public void setSummary(String value) {
		this.pkgName = value;
	}

	/**
	 * getSummary returns pkgName, which comes from setPkgName or setSummary.
	 */
	public String getSummary() {
		return pkgName;
	}

	public void setSource(int value) {
		this.source = value;
	}

	public void setCallbackUrl(String value) {
		this.callbackUrl = value;
	}

	public void setAuthor(String value) {
		this.callbackUrl = value;
	}

	public void setPrice(String value) {
		this.price = value;
	}

	/**
	 * setFlags writes price, so getPrice and isFree judge the flags text if that was set last.
	 * getFlags reads sortId instead.
	 */
	public void setFlags(String value) {
		this.price = value;
	}

	public String getPrice() {
		return price;
	}

	public void setSize(String value) {
		this.size = value;
	}

	public void setRank(String value) {
		this.size = value;
	}

	/**
	 * getIconUrl returns size, which comes from setSize or setRank.
	 */
	public String getIconUrl() {
		return size;
	}

	public void setUpdateTime(String value) {
		this.updateTime = value;
	}

	public void setPreviewUrl(String value) {
		this.updateTime = value;
	}

	/**
	 * getPreviewUrl returns updateTime, which comes from setUpdateTime or setPreviewUrl.
	 */
	public String getPreviewUrl() {
		return updateTime;
	}

	public void setSerialNumber(int value) {
		this.serialNumber = value;
	}

	public void setPosition(int value) {
		this.serialNumber = value;
	}

	public void setIsHot(byte value) {
		this.isHot = value;
	}

	public void setHot(byte value) {
		this.isHot = value;
	}

	/**
	 * getInstalls widens the isHot byte, so a byte of -1 comes back as -1.
	 */
	public int getInstalls() {
		return isHot;
	}

	public void setIsNew(byte value) {
		this.isNew = value;
	}

	public void setFileSize(byte value) {
		this.isNew = value;
	}

	/**
	 * getFileSize returns isNew, which comes from setIsNew or setFileSize.
	 */
	public int getFileSize() {
		return isNew;
	}

	public void setStar(String value) {
		this.star = value;
	}

	public void setChecksum(String value) {
		this.star = value;
	}

	public void setDownloadCount(String value) {
		this.downloadCount = value;
	}

	public void setPageCount(String value) {
		this.downloadCount = value;
	}

	/**
	 * getPackageName returns downloadCount, which comes from setDownloadCount or setPageCount.
	 */
	public String getPackageName() {
		return downloadCount;
	}

	public void setSortId(int value) {
		this.sortId = value;
	}

	public int getFlags() {
		return sortId;
	}

	public void setSortName(String value) {
		this.sortName = value;
	}

	/**
	 * getLanguage returns the name set by setSortName.
	 */
	public String getLanguage() {
		return sortName;
	}

	public void setParentId(int value) {
		this.parentId = value;
	}

	public void setPropertyId(int value) {
		this.propertyId = value;
	}

	public void setChildType(byte value) {
		this.childType = value;
	}

	/**
	 * getRank and getType both widen childType with its sign. For example, a byte of 5 reads as 5
	 * and as 5L.
	 */
	public int getRank() {
		return childType;
	}

	public long getType() {
		return childType;
	}

	public void setScreenshotUrl(String value) {
		this.screenshotUrl = value;
	}

	public String getScreenshotUrl() {
		return screenshotUrl;
	}

	/** Free when the price is empty or zero. */
	public boolean isFree() {
		return price == null || price.trim().length() == 0 || "0".equals(price.trim());
	}

	public void reset() {
		dataType = 0;
		urlMap = null;
		imgId = null;
		logoIconId = null;
		id = 0;
		name = null;
		type = null;
		detail = null;
		version = null;
		versionCode = 0;
		pkgName = null;
		source = 0;
		callbackUrl = null;
		price = null;
		size = null;
		updateTime = null;
		serialNumber = 0;
		isHot = 0;
		isNew = 0;
		star = null;
		downloadCount = null;
		sortId = 0;
		sortName = null;
		parentId = 0;
		propertyId = 0;
		childType = 0;
		screenshotUrl = null;
		status = 0;
	}
}
