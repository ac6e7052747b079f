/*
 * Decodes the detail response of one app into a DetailElementBean: a header, a fixed sequence of
 * app fields, two '#'-separated image id lists, download links, then a list of recommended apps.
 * Two nested try blocks split the work. A failure in the recommendation part keeps every detail
 * field already read, while an earlier failure returns the bean filled up to that point. The bean
 * is always returned, and the stream is not closed here.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.DetailElementBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 类描述: 单个App详情数据解析
 */
public class DetailElementParser extends BeanParser {
	public BaseBean parse(DataInputStream dataInputStream) {
		DetailElementBean detailElementBean = new DetailElementBean();
		try {
			detailElementBean.mLength = dataInputStream.readInt(); // 数据包长度
			detailElementBean.mTimeStamp = dataInputStream.readLong(); // 时间戳
			detailElementBean.mId = dataInputStream.readInt();
			detailElementBean.mSource = dataInputStream.readInt();
			detailElementBean.mCallbackUrl = dataInputStream.readUTF();
			// Hot and new flags are single bytes, stored as read.
			detailElementBean.mIsHot = dataInputStream.readByte();
			detailElementBean.mIsNew = dataInputStream.readByte();
			detailElementBean.mStar = dataInputStream.readUTF();
			detailElementBean.mIcon = dataInputStream.readUTF();
			detailElementBean.mName = dataInputStream.readUTF();
			detailElementBean.mSize = dataInputStream.readUTF();
			detailElementBean.mVersion = dataInputStream.readUTF();
			detailElementBean.mVersionCode = dataInputStream.readInt();
			detailElementBean.mPkgName = dataInputStream.readUTF();
			detailElementBean.mUpdatetime = dataInputStream.readUTF();
			detailElementBean.mPrice = dataInputStream.readUTF();
			detailElementBean.mSupport = dataInputStream.readUTF();
			detailElementBean.mDevelop = dataInputStream.readUTF();
			detailElementBean.mSummary = dataInputStream.readUTF();
			detailElementBean.mDetail = dataInputStream.readUTF();
			detailElementBean.mUpdatelog = dataInputStream.readUTF();
			detailElementBean.mImgids = new ArrayList<String>();
			// Splitting drops trailing empty parts, and an empty string gives one empty entry, so
			// "a#b#" gives [a, b] and "" gives [""].
			String[] tempImgids = dataInputStream.readUTF().split("#");
			int imgSize = tempImgids.length;
			for (int i = 0; i < imgSize; i++) {
				detailElementBean.mImgids.add(tempImgids[i]);
			}
			// Big image ids use the same '#' format as the thumbnail ids above.
			detailElementBean.mBigImgIds = new ArrayList<String>();
			tempImgids = dataInputStream.readUTF().split("#");
			imgSize = tempImgids.length;
			for (int i = 0; i < imgSize; i++) {
				detailElementBean.mBigImgIds.add(tempImgids[i]);
			}
			detailElementBean.mDownurl = dataInputStream.readUTF();
			detailElementBean.mMarketurl = dataInputStream.readUTF();
			detailElementBean.mOtherurl = dataInputStream.readUTF();
			detailElementBean.mDownloadCount = dataInputStream.readUTF();
			
			// This inner try catches any exception, so the fields above survive a missing or
			// broken recommendation block.
			try {
				// 推荐列表id
				detailElementBean.mRecomId = dataInputStream.readInt();
				//总数
				int recomCount = dataInputStream.readInt();
				detailElementBean.mRecomCount = recomCount;
				int recomIndex = 0;
				// The list is created before the loop, so it exists even when the count is zero or
				// reading fails on the first element.
				detailElementBean.mElementsList = new ArrayList<DetailElementBean.DetailElement>();
				while (recomIndex < recomCount) {
					DetailElementBean.DetailElement element = detailElementBean.new DetailElement();
					// 元素类型标识，不使用
					dataInputStream.readByte();
					element.mIsHot = dataInputStream.readByte();
					element.mIsNew = dataInputStream.readByte();
					element.mStar = dataInputStream.readUTF();
					element.mLogoIconId = dataInputStream.readUTF();
					element.mId = dataInputStream.readInt();
					// The element's source and callback url are read past, not stored.
					dataInputStream.readInt();
					dataInputStream.readUTF();
					element.mName =dataInputStream.readUTF();
					element.mType = dataInputStream.readUTF();
					element.mDetail = dataInputStream.readUTF();
					element.mVersion = dataInputStream.readUTF();
					element.mVersionCode = dataInputStream.readInt();
					element.mPkgName = dataInputStream.readUTF();
					element.mPrice = dataInputStream.readUTF();
					element.mSize = dataInputStream.readUTF();
					// The declared url count is stored, while a separate copy is counted down, so
					// mUrlNum keeps the original value.
					int urlNum = dataInputStream.readInt();
					element.mUrlNum = urlNum;
					// With no urls the map stays unset, and a repeated url type overwrites the
					// earlier entry.
					if (urlNum > 0) {
						element.mUrlMap = new HashMap<Integer, String>();
						int tempUrlNum = urlNum;
						while (tempUrlNum > 0) {
							int urlType = dataInputStream.readInt();
							String url = dataInputStream.readUTF();
							element.mUrlMap.put(urlType, url);
							tempUrlNum--;
						}
					}
					element.mImgId = dataInputStream.readUTF();
					element.mUpdateTime = dataInputStream.readUTF();
					element.mDownloadCount = dataInputStream.readUTF();
					// An element is added only after all its fields are read, so a failure
					// mid-element drops that element while earlier ones stay.
					detailElementBean.mElementsList.add(element);
					recomIndex++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return detailElementBean;
	}
}
