/*
 * Decodes a paged category list into a SortsBean: a header, totals, paging, a colored flag, then
 * for each category its ids, child type, name, url, image ids and count. The bean is always
 * returned, holding the categories read before an I/O failure.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SortsBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SortsParser extends BeanParser {
	private int defaultFunId = 18;
	public BaseBean parse(DataInputStream dataInputStream) {
		SortsBean sortsBean = new SortsBean();
		try {
			sortsBean.mLength = dataInputStream.readInt();
			sortsBean.mTimeStamp = dataInputStream.readLong();
			sortsBean.mTotalElement = dataInputStream.readInt();
			sortsBean.mCurrentPage = dataInputStream.readInt();
			sortsBean.mTotalPage = dataInputStream.readInt();
			sortsBean.mColored = dataInputStream.readInt();
			int elementCount = dataInputStream.readInt();
			sortsBean.mElementCount = elementCount;
			sortsBean.mSortElements = new ArrayList<SortsBean.SortElement>();
			for (int i = 0; i < elementCount; i++) { 
				SortsBean.SortElement sortElement = sortsBean.new SortElement();
				sortElement.mId = dataInputStream.readInt();
				sortElement.mProperType = dataInputStream.readInt();
				sortElement.mParentId = dataInputStream.readInt();
				sortElement.mChildType = dataInputStream.readByte();
				sortElement.mName = dataInputStream.readUTF();
				sortElement.mUrl = dataInputStream.readUTF();
				// The image field packs up to two ids separated by '#'. "a#b#c" gives mImgId "a"
				// and mImgId2 "b", a lone "a" leaves mImgId2 unset, and an empty string leaves
				// both unset.
				String tempImgId = dataInputStream.readUTF();
				if (tempImgId != null && !tempImgId.equals("")) {
					String [] imgIds = tempImgId.split("#");
					if (imgIds != null && imgIds.length > 0) {
						sortElement.mImgId = imgIds[0];
						if (imgIds.length > 1) {
							sortElement.mImgId2 = imgIds[1];
						}
					}
				}
				// The count follows the image field, so that string must be read even when it is
				// empty.
				sortElement.mCount = dataInputStream.readInt();
				sortsBean.mSortElements.add(sortElement);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return sortsBean;
	}

}
