/*
 * Plain holder for one recommended ad item. All fields are public, filled one by one and read
 * directly, with no validation.
 */
package com.evrotia.ggheart.data.theme.adrecommend;

import android.graphics.Bitmap;

/**
 * 一条推荐广告，字段按 AdRecommendResponseHandler 读出的顺序
 */
public class AdElement {
	public String mAdName;
	public int mAdID;
	public String mAppID;
	public String mIconFormat;
	public Bitmap mIcon;
	public String mAdText;
	public int mMaxDisplayCount;
	public int mDelay;
	public int mAdOptCode;
	public int mSrcSize;
	/** 操作数据，为要打开的程序包名 */
	public String mAdOptData;
}
