package com.evrotia.ggheart.data.theme.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.parser.BeanParser;
import com.evrotia.ggheart.data.theme.bean.FeaturedDataListBean;
import com.evrotia.ggheart.data.theme.bean.ThemeInfoBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 精品推荐主题列表解析: int length, long time stamp, int count, then per theme UTF package name,
 * UTF theme name.
 */
public class ThemeParser extends BeanParser {
	public BaseBean parse(DataInputStream dataInputStream) {
		FeaturedDataListBean bean = new FeaturedDataListBean();
		try {
			bean.mLength = dataInputStream.readInt();
			if (bean.mLength > 0) {
				bean.mTimeStamp = dataInputStream.readLong();
				int count = dataInputStream.readInt();
				bean.mElementsList = new ArrayList<ThemeInfoBean>();
				for (int i = 0; i < count; i++) {
					ThemeInfoBean theme = new ThemeInfoBean();
					theme.setPackageName(dataInputStream.readUTF());
					theme.setThemeName(dataInputStream.readUTF());
					bean.mElementsList.add(theme);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
