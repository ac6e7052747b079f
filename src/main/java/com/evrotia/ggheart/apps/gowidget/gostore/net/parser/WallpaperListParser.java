/*
 * Reads one page of wallpapers into a WallpaperListElementBean, field by field in the order the
 * stream sends them. A length of zero or less means an empty body and leaves mElementsList null.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.WallpaperElement;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.WallpaperListElementBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 壁纸列表解析: int length, long time stamp, int type id, int page, int pages, int count, then per
 * wallpaper int id, UTF package name, UTF image url.
 */
public class WallpaperListParser extends BeanParser {
	public BaseBean parse(DataInputStream dataInputStream) {
		WallpaperListElementBean bean = new WallpaperListElementBean();
		try {
			bean.mLength = dataInputStream.readInt();
			if (bean.mLength > 0) {
				bean.mTimeStamp = dataInputStream.readLong();
				bean.mTypeId = dataInputStream.readInt();
				bean.mCurrentPage = dataInputStream.readInt();
				bean.mTotalPage = dataInputStream.readInt();
				// count comes straight from the stream; a zero or negative value reads no elements
				// and leaves an empty list.
				int count = dataInputStream.readInt();
				bean.mElementsList = new ArrayList<WallpaperElement>();
				for (int i = 0; i < count; i++) {
					WallpaperElement element = new WallpaperElement();
					element.elementId = dataInputStream.readInt();
					// The package name is stored twice, as pkgName and as the cell's title.
					element.title = element.pkgName = dataInputStream.readUTF();
					element.imgUrl = dataInputStream.readUTF();
					bean.mElementsList.add(element);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
