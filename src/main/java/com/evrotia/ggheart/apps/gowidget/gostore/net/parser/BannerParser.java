/*
 * Decodes a banner response into a BannerBean: length, timestamp and element count, then one
 * element per count whose trailing fields depend on its child type byte. The bean is always
 * returned, and after an I/O failure it holds the elements read before that failure.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BannerBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * 类描述: 对横幅数据进行解析
 */
public class BannerParser extends BeanParser {

	public BaseBean parse(DataInputStream dataInputStream) {
		BannerBean bannerBean = new BannerBean();
		try {
			bannerBean.mLength = dataInputStream.readInt();
			bannerBean.mTimeStamp = dataInputStream.readLong();
			int elementCount = dataInputStream.readInt();
			bannerBean.mElementCount = elementCount;
			bannerBean.mBannerElements = new ArrayList<BannerBean.BannerElement>();
			for (int i = 0; i < elementCount; i++) {
				BannerBean.BannerElement element = bannerBean.new BannerElement();
				element.mImgId = dataInputStream.readUTF();
				// The child type decides the layout after the id: 2 reads only a url, 1 reads
				// source, callback url, url, title and package name, and any other value reads
				// title then url.
				byte childType = dataInputStream.readByte();
				element.mChildType = childType;
				element.mId = dataInputStream.readInt();
				if (childType == 2) {
					element.mUrl = dataInputStream.readUTF();
				} else if (childType == 1) {
					element.mSource = dataInputStream.readInt();
					element.mCallbackUrl = dataInputStream.readUTF();
					element.mUrl = dataInputStream.readUTF();
					element.mTitle = dataInputStream.readUTF();
					element.mPkgName = dataInputStream.readUTF();
				} else {
					element.mTitle = dataInputStream.readUTF();
					element.mUrl = dataInputStream.readUTF();
				}
				bannerBean.mBannerElements.add(element);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Elements are added only once fully read, so resetting the count to the list size
			// makes it match what was decoded; a declared 5 with a failure inside the fourth
			// element gives 3.
			if (bannerBean.mBannerElements != null) {
				bannerBean.mElementCount = bannerBean.mBannerElements.size();
			}
		}
		return bannerBean;
	}
}
