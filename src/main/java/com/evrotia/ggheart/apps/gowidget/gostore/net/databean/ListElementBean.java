/*
 * Holds one page of a list reply: paging fields plus elements typed by subclass. SoftwareElement
 * is used for apps, LinkedElement for links and WallpaperElement for wallpapers, and all of them
 * share the Element base fields.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表数据 (funId 2, 3, 4, 8): apps, links and wallpapers.
 */
public class ListElementBean extends BaseBean {
	public int mTotalNum;
	public int mTypeId;
	public int mPropertyId;
	public String mBannerId;
	public int mCurrentPage;
	public int mTotalPage;
	public int mSearchId;
	public int mElementCount;
	public byte mElementType;
	public ArrayList<Element> mElementsList;

	/**
	 * Element and its subclasses are inner classes, so each is made through a ListElementBean
	 * instance, keeps a reference to it, and carries that instance with it when serialized.
	 */
	public class Element implements java.io.Serializable {
		public int mDateType;
		public int mId;
		public byte mIsHot;
		public byte mIsNew;
		public String mStar;
		public String mLogoIconId;
		public String mName;
		public String mType;
		public String mDetail;
		public String mImgId;
		public String mUpdateTime;
	}

	public class SoftwareElement extends Element {
		public int mSource;
		public int mVersionCode;
		public int mUrlNum;
		public int mSortId;
		public int mParentId;
		public int mPropertyId;
		public String mCallbackUrl;
		public String mVersion;
		public String mPkgName;
		public String mPrice;
		public String mSize;
		public String mDownloadCount;
		public String mSortName;
		public HashMap<Integer, String> mUrlMap;
		public byte mChildtype;
	}

	public class LinkedElement extends Element {
		public String mSource;
		public String mUrl;
	}

	public class WallpaperElement extends Element {
		public String mImgid;
		public String mPreimgid;
		public String mDownimgurl;
		public String mSize;

		/** The element's position in the wallpaper list, -1 until it is placed. */
		public int mIndex = -1;

		public WallpaperElement() {
			// Every WallpaperElement starts with mDateType 6. The other subclasses set no default,
			// so theirs stays 0 until it is assigned.
			mDateType = 6;
		}
	}
}
