/*
 * Decodes paged list responses into a ListElementBean. The header is shared, but requestType, set
 * by the caller before parse, adds fields: 3 reads type id, property id and banner id before the
 * page numbers, 4 reads a search id after them, and 8 reads a property id. Each element starts
 * with a type byte and the hot, new, star and logo fields. Types 1 and 4 then go through
 * parseSoftwareElement, 2 reads link fields and 6 reads wallpaper fields. The bean is always
 * returned, holding whatever was parsed before a failure.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.LinkedElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.SoftwareElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.ListElementBean.WallpaperElement;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 类描述: 对列表数据进行解析
 */
public class ListElementParser extends BeanParser {

	// 请求类型，决定数据头中的附加字段
	public int requestType;

	public BaseBean parse(DataInputStream dataInputStream) {
		ListElementBean listElementBean = new ListElementBean();
		try {
			listElementBean.mLength = dataInputStream.readInt(); // 数据包长度
			// A zero length means no body, so the list stays unset and the counts keep their
			// defaults.
			if (listElementBean.mLength != 0) {
				listElementBean.mTimeStamp = dataInputStream.readLong(); // 时间戳
				listElementBean.mTotalNum = dataInputStream.readInt(); // 服务器端的总个数
				if (requestType == 3) {
					listElementBean.mTypeId = dataInputStream.readInt();
					listElementBean.mPropertyId = dataInputStream.readInt();
					// 横幅id
					listElementBean.mBannerId = dataInputStream.readUTF();
				}
				listElementBean.mCurrentPage = dataInputStream.readInt();
				listElementBean.mTotalPage = dataInputStream.readInt(); // 服务器端的总页数

				if (requestType == 4) {
					// 搜索id
					listElementBean.mSearchId = dataInputStream.readInt();
				}
				if (requestType == 8) {
					listElementBean.mPropertyId = dataInputStream.readInt();
				}

				int elementCount = dataInputStream.readInt();
				listElementBean.mElementCount = elementCount;
				// The list is created before the loop, so it exists even for a count of zero.
				listElementBean.mElementsList = new ArrayList<>();
				// 解析每个单条数据
				for (int i = 0; i < elementCount; i++) {
					// 不同的数据解析
					listElementBean.mElementType = dataInputStream.readByte();
					// These four fields precede every element type, so they are read before
					// branching. The type byte above is written to the bean itself, so after the
					// loop it holds only the last element's type.
					byte isHot = dataInputStream.readByte();
					byte isNew = dataInputStream.readByte();
					String star = dataInputStream.readUTF();
					String logoIconId = dataInputStream.readUTF();
					// Types other than 1, 2, 4 and 6 add nothing and read nothing beyond these
					// fields.
					if (listElementBean.mElementType == 1) {
						// App元素
						SoftwareElement softwareElement = listElementBean.new SoftwareElement();
						// mDateType records which layout the element came from, so type 4 elements
						// can be told apart from type 1 ones of the same class.
						softwareElement.mDateType = 1;
						softwareElement.mIsHot = isHot;
						softwareElement.mIsNew = isNew;
						softwareElement.mStar = star;
						softwareElement.mLogoIconId = logoIconId;

						parseSoftwareElement(softwareElement, dataInputStream);
						listElementBean.mElementsList.add(softwareElement);
					} else if (listElementBean.mElementType == 2) {
						// 链接元素
						LinkedElement linkedElement = listElementBean.new LinkedElement();
						linkedElement.mDateType = 2;
						linkedElement.mIsHot = isHot;
						linkedElement.mIsNew = isNew;
						linkedElement.mStar = star;
						linkedElement.mLogoIconId = logoIconId;
						linkedElement.mId = dataInputStream.readInt();
						linkedElement.mName = dataInputStream.readUTF();
						linkedElement.mType = dataInputStream.readUTF();
						linkedElement.mDetail = dataInputStream.readUTF();
						linkedElement.mSource = dataInputStream.readUTF();
						linkedElement.mUrl = dataInputStream.readUTF();
						linkedElement.mImgId = dataInputStream.readUTF();
						linkedElement.mUpdateTime = dataInputStream.readUTF();
						listElementBean.mElementsList.add(linkedElement);
					} else if (listElementBean.mElementType == 4) {
						// 带分类信息的App元素
						SoftwareElement softwareElement = listElementBean.new SoftwareElement();
						softwareElement.mDateType = 4;
						softwareElement.mIsHot = isHot;
						softwareElement.mIsNew = isNew;
						softwareElement.mStar = star;
						softwareElement.mLogoIconId = logoIconId;

						// Type 4 carries all the type 1 fields first, then its category fields in
						// this order.
						parseSoftwareElement(softwareElement, dataInputStream);

						softwareElement.mSortId = dataInputStream.readInt();
						// 软件属性类别的id
						softwareElement.mParentId = dataInputStream.readInt();
						// 属性分类id
						softwareElement.mPropertyId = dataInputStream.readInt();
						softwareElement.mChildtype = dataInputStream.readByte();
						softwareElement.mSortName = dataInputStream.readUTF();
						listElementBean.mElementsList.add(softwareElement);
					} else if (listElementBean.mElementType == 6) {
						// 壁纸元素
						WallpaperElement wallpaperElement = listElementBean.new WallpaperElement();
						// Wallpaper elements keep none of the hot, new, star or logo values read
						// above.
						wallpaperElement.mId = dataInputStream.readInt();
						wallpaperElement.mImgid = dataInputStream.readUTF();
						wallpaperElement.mPreimgid = dataInputStream.readUTF();
						wallpaperElement.mDownimgurl = dataInputStream.readUTF();
						wallpaperElement.mSize = dataInputStream.readUTF();
						listElementBean.mElementsList.add(wallpaperElement);
					}
				}
			}
		} catch (IOException | IllegalStateException e) {
			// IllegalStateException comes from parseSoftwareElement wrapping an I/O failure;
			// either exception stops the loop and keeps the elements added so far.
			e.printStackTrace();
		}
		return listElementBean;
	}

	/**
	 * 解析App元素数据
	 */
	private void parseSoftwareElement(final SoftwareElement softwareElement,
			DataInputStream dataInputStream) {
		try {
			// These are the fields shared by element types 1 and 4, in stream order. This method
			// rethrows an IOException wrapped, so the caller stops reading after a failure here.
			softwareElement.mId = dataInputStream.readInt();
			softwareElement.mSource = dataInputStream.readInt();
			softwareElement.mCallbackUrl = dataInputStream.readUTF();
			softwareElement.mName = dataInputStream.readUTF();
			softwareElement.mType = dataInputStream.readUTF();
			softwareElement.mDetail = dataInputStream.readUTF();
			softwareElement.mVersion = dataInputStream.readUTF();
			softwareElement.mVersionCode = dataInputStream.readInt();
			softwareElement.mPkgName = dataInputStream.readUTF();
			softwareElement.mPrice = dataInputStream.readUTF();
			softwareElement.mSize = dataInputStream.readUTF();
			int urlNum = dataInputStream.readInt();
			softwareElement.mUrlNum = urlNum;
			// With no urls the map stays unset, and a repeated url type replaces the earlier url.
			if (urlNum > 0) {
				softwareElement.mUrlMap = new HashMap<Integer, String>();
				// A copy is counted down so mUrlNum keeps the declared count.
				int tempUrlNum = urlNum;
				while (tempUrlNum > 0) {
					int urlType = dataInputStream.readInt();
					String url = dataInputStream.readUTF();
					softwareElement.mUrlMap.put(urlType, url);
					tempUrlNum--;
				}
			}
			softwareElement.mImgId = dataInputStream.readUTF();
			softwareElement.mUpdateTime = dataInputStream.readUTF();
			softwareElement.mDownloadCount = dataInputStream.readUTF();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}

	}

}
