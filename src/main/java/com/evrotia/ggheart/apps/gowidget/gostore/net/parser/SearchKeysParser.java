/*
 * Decodes the hot search keyword response into a SearchKeysBean: a header, a total count, a show
 * count, then one UTF keyword per total count. The bean is always returned, holding the keywords
 * read before any I/O failure.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.parser;

import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.BaseBean;
import com.evrotia.ggheart.apps.gowidget.gostore.net.databean.SearchKeysBean;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * <br>类描述:搜索热词数据解析
 */
public class SearchKeysParser extends BeanParser {

	public BaseBean parse(DataInputStream dataInputStream) {
		SearchKeysBean tipWordsBean = new SearchKeysBean();
		try {
			tipWordsBean.mLength = dataInputStream.readInt();
			tipWordsBean.mTimeStamp = dataInputStream.readLong();
			int totalCount = dataInputStream.readInt();
			tipWordsBean.mTotalCount = totalCount;
			// The show count is only stored; the loop reads totalCount keywords regardless of it.
			int showCount = dataInputStream.readInt();
			tipWordsBean.mShowCount = showCount;
			tipWordsBean.mKeyElements = new ArrayList<SearchKeysBean.KeyElement>();
			// A zero or negative total gives an empty list.
			for (int i = 0; i < totalCount; i++) {
				SearchKeysBean.KeyElement keyElement = tipWordsBean.new KeyElement();
				keyElement.mKeyword = dataInputStream.readUTF();
				tipWordsBean.mKeyElements.add(keyElement);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tipWordsBean;
	}

}
