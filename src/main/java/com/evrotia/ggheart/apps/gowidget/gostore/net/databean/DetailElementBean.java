/*
 * Holds one app's detail page: the app's own fields, its small and large screenshot ids, and the
 * apps it recommends as DetailElement entries.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用详情 (funId 5) and the apps it recommends.
 */
public class DetailElementBean extends BaseBean {
	public int mId;
	public int mSource;
	public int mVersionCode;
	public int mRecomId;
	public int mRecomCount;
	public String mCallbackUrl;
	public String mStar;
	public String mIcon;
	public String mName;
	public String mSize;
	public String mVersion;
	public String mPkgName;
	public String mUpdatetime;
	public String mPrice;
	public String mSupport;
	public String mDevelop;
	public String mSummary;
	public String mDetail;
	public String mUpdatelog;
	public String mDownurl;
	public String mMarketurl;
	public String mOtherurl;
	public String mDownloadCount;
	/**
	 * These flags are kept as the raw bytes sent, not as booleans, so any value read from the
	 * reply is kept as is.
	 */
	public byte mIsHot;
	public byte mIsNew;
	public ArrayList<String> mImgids;
	public ArrayList<String> mBigImgIds;
	public ArrayList<DetailElement> mElementsList;

	/**
	 * DetailElement is an inner, non-static class, so each element keeps a reference to its
	 * DetailElementBean, and serializing one element also writes the whole detail bean.
	 */
	public class DetailElement implements java.io.Serializable {
		public byte mIsHot;
		public byte mIsNew;
		public String mStar;
		public String mLogoIconId;
		public String mName;
		public String mType;
		public String mDetail;
		public String mVersion;
		public String mPkgName;
		public String mPrice;
		public String mSize;
		public String mImgId;
		public String mUpdateTime;
		public String mDownloadCount;
		public int mId;
		public int mVersionCode;
		public int mUrlNum;
		public HashMap<Integer, String> mUrlMap;
	}
}
