/*
 * Holds a banner reply: mElementCount and the BannerElement entries, each giving one banner slot's
 * image id, link, title and package.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

import java.util.ArrayList;

/**
 * 横幅 (funId 17).
 */
public class BannerBean extends BaseBean {
	public int mElementCount;
	public ArrayList<BannerElement> mBannerElements;

	public class BannerElement implements java.io.Serializable {
		public String mImgId;
		public String mUrl;
		public String mCallbackUrl;
		public String mTitle;
		public String mPkgName;
		public byte mChildType;
		public int mId;
		public int mSource;
	}
}
