/*
 * Holds the detail of one store item as plain fields. Most fields can be reached under two setter
 * or getter names, so a setter of either name overwrites what the other name's getter returns.
 * List values are stored as the given references. reset returns every field to 0 or null, and
 * isFree judges the price text.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.model;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.DetailElementBean;

import java.util.ArrayList;

/**
 * 应用详情: the detail page of one store item, filled from a DetailElementBean. The two detail
 * pages use two sets of names for it; each pair of names below is one value.
 */
public class ItemDetailBean {
	private int id;
	private String icon;
	private String name;
	private String version;
	private String hash;
	private int versionCode;
	private String pkgName;
	private String updateTime;
	private String size;
	private String price;
	private String developer;
	private String support;
	private String detail;
	private String updateLog;
	private ArrayList<String> imgIds;
	private ArrayList<String> bigImgIds;
	private String downUrl;
	private String marketUrl;
	private String otherUrl;
	private byte isHot;
	private byte isNew;
	private String star;
	private String downloadCount;
	private int recomId;
	private int recommendCount;
	private int source;
	private String callbackUrl;
	private ArrayList<DetailElementBean.DetailElement> relatedItems;

	public void setId(int value) {
		this.id = value;
	}

	public int getId() {
		return id;
	}

	/**
	 * getLevel returns the same id as getId.
	 */
	public int getLevel() {
		return id;
	}

	public void setIcon(String value) {
		this.icon = value;
	}

	/**
	 * setFilePath writes icon, so getIcon and getFilePath return whichever of the two setters ran
	 * last.
	 */
	public void setFilePath(String value) {
		this.icon = value;
	}

	public String getIcon() {
		return icon;
	}

	public String getFilePath() {
		return icon;
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * setBannerUrl writes name, so getName returns the banner url if that was set last.
	 */
	public void setBannerUrl(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}

	public String getBannerUrl() {
		return name;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getVersion() {
		return version;
	}

	public void setHash(String value) {
		this.hash = value;
	}

	public String getHash() {
		return hash;
	}

	public void setVersionCode(int value) {
		this.versionCode = value;
	}

	/**
	 * setSortOrder shares versionCode with setVersionCode, and getSortOrder reads the same value.
	 */
	public void setSortOrder(int value) {
		this.versionCode = value;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public int getSortOrder() {
		return versionCode;
	}

	public void setPkgName(String value) {
		this.pkgName = value;
	}

	/**
	 * setDisplayName writes pkgName, so getPkgName returns a display name if that was set last.
	 */
	public void setDisplayName(String value) {
		this.pkgName = value;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getDisplayName() {
		return pkgName;
	}

	public void setUpdateTime(String value) {
		this.updateTime = value;
	}

	/**
	 * setDescription stores into updateTime, so getUpdateTime and getDescription read one value.
	 */
	public void setDescription(String value) {
		this.updateTime = value;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getDescription() {
		return updateTime;
	}

	public void setSize(String value) {
		this.size = value;
	}

	/**
	 * setSignature stores into size, which getSize also returns.
	 */
	public void setSignature(String value) {
		this.size = value;
	}

	public String getSize() {
		return size;
	}

	public String getSignature() {
		return size;
	}

	public void setPrice(String value) {
		this.price = value;
	}

	/**
	 * setSummary writes price, so isFree judges whatever text was set last. For example, a summary
	 * of "Great app" makes isFree false.
	 */
	public void setSummary(String value) {
		this.price = value;
	}

	public String getPrice() {
		return price;
	}

	public String getSummary() {
		return price;
	}

	public void setDeveloper(String value) {
		this.developer = value;
	}

	/**
	 * setTitle writes developer, so getTitle and getDeveloper read one value.
	 */
	public void setTitle(String value) {
		this.developer = value;
	}

	public String getDeveloper() {
		return developer;
	}

	public String getTitle() {
		return developer;
	}

	public void setSupport(String value) {
		this.support = value;
	}

	/**
	 * setLongDescription writes support, which has no getter here.
	 */
	public void setLongDescription(String value) {
		this.support = value;
	}

	public void setDetail(String value) {
		this.detail = value;
	}

	/**
	 * setAuthor writes detail, so getDetail and getAuthor read one value.
	 */
	public void setAuthor(String value) {
		this.detail = value;
	}

	public String getDetail() {
		return detail;
	}

	public String getAuthor() {
		return detail;
	}

	public void setUpdateLog(String value) {
		this.updateLog = value;
	}

	/**
	 * setPublisher writes updateLog, which getUpdateLog also returns.
	 */
	public void setPublisher(String value) {
		this.updateLog = value;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public String getPublisher() {
		return updateLog;
	}

	public void setImgIds(ArrayList<String> value) {
		this.imgIds = value;
	}

	/**
	 * setScreenshots writes imgIds, which getImgIds and getScreenshots both return.
	 */
	public void setScreenshots(ArrayList<String> value) {
		this.imgIds = value;
	}

	public ArrayList<String> getImgIds() {
		return imgIds;
	}

	public ArrayList<String> getScreenshots() {
		return imgIds;
	}

	public void setBigImgIds(ArrayList<String> value) {
		this.bigImgIds = value;
	}

	public void setBigScreenshots(ArrayList<String> value) {
		this.bigImgIds = value;
	}

	/**
	 * getSimilarItems returns bigImgIds, the list set by setBigImgIds or setBigScreenshots.
	 */
	public ArrayList<String> getSimilarItems() {
		return bigImgIds;
	}

	public void setDownUrl(String value) {
		this.downUrl = value;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setMarketUrl(String value) {
		this.marketUrl = value;
	}

	/**
	 * setChangelog writes marketUrl, which has no getter here.
	 */
	public void setChangelog(String value) {
		this.marketUrl = value;
	}

	public void setOtherUrl(String value) {
		this.otherUrl = value;
	}

	/**
	 * setLicense writes otherUrl, which has no getter here.
	 */
	public void setLicense(String value) {
		this.otherUrl = value;
	}

	public void setIsHot(byte value) {
		this.isHot = value;
	}

	public void setHot(byte value) {
		this.isHot = value;
	}

	public void setIsNew(byte value) {
		this.isNew = value;
	}

	public void setNew(byte value) {
		this.isNew = value;
	}

	public void setStar(String value) {
		this.star = value;
	}

	public void setNotes(String value) {
		this.star = value;
	}

	public void setDownloadCount(String value) {
		this.downloadCount = value;
	}

	/**
	 * setTags writes downloadCount, so getDownloadCount and getTags read one value.
	 */
	public void setTags(String value) {
		this.downloadCount = value;
	}

	public String getDownloadCount() {
		return downloadCount;
	}

	public String getTags() {
		return downloadCount;
	}

	/**
	 * setIconPath takes an int and stores it in recomId, which no getter here reads.
	 */
	public void setIconPath(int value) {
		this.recomId = value;
	}

	public void setRecommendCount(int value) {
		this.recommendCount = value;
	}

	/**
	 * getTotal returns the count given to setRecommendCount.
	 */
	public int getTotal() {
		return recommendCount;
	}

	public void setSource(int value) {
		this.source = value;
	}

	public void setCallbackUrl(String value) {
		this.callbackUrl = value;
	}

	public void setRelatedItems(ArrayList<DetailElementBean.DetailElement> value) {
		this.relatedItems = value;
	}

	public ArrayList<DetailElementBean.DetailElement> getRelatedItems() {
		return relatedItems;
	}

	/** Free when the price is empty or zero. */
	public boolean isFree() {
		// The text is trimmed before it is tested. For example, " 0 " and "  " count as free, but
		// "0.00" and "1" do not.
		return price == null || price.trim().length() == 0 || "0".equals(price.trim());
	}

	/**
	 * Clears all twenty-eight fields. Because paired names share fields, every getter returns 0 or
	 * null afterwards.
	 */
	public void reset() {
		id = 0;
		icon = null;
		name = null;
		version = null;
		hash = null;
		versionCode = 0;
		pkgName = null;
		updateTime = null;
		size = null;
		price = null;
		developer = null;
		support = null;
		detail = null;
		updateLog = null;
		imgIds = null;
		bigImgIds = null;
		downUrl = null;
		marketUrl = null;
		otherUrl = null;
		isHot = 0;
		isNew = 0;
		star = null;
		downloadCount = null;
		recomId = 0;
		recommendCount = 0;
		source = 0;
		callbackUrl = null;
		relatedItems = null;
	}
}
