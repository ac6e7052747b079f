/*
 * Holds one page of a category list: paging fields, mColored and the SortElement entries, each
 * giving a category's id, parent, name, link, two image ids and count.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

import java.util.ArrayList;

/**
 * 分类列表 (funId 18, 21, 22).
 */
public class SortsBean extends BaseBean {
	public int mTotalElement;
	public int mCurrentPage;
	public int mTotalPage;
	public int mColored;
	public int mElementCount;
	public ArrayList<SortElement> mSortElements;

	public class SortElement implements java.io.Serializable {
		public int mId;
		public int mProperType;
		public int mParentId;
		public byte mChildType;
		public String mName;
		public String mUrl;
		public String mImgId;
		public String mImgId2;
		public int mCount;
	}
}
