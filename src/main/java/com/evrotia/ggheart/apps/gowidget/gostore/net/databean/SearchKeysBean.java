/*
 * Holds the hot search keywords: a total count, a show count and one KeyElement per keyword.
 */
package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

import java.util.ArrayList;

/**
 * 搜索热词 (funId 14).
 */
public class SearchKeysBean extends BaseBean {
	public int mTotalCount;
	public int mShowCount;
	public ArrayList<KeyElement> mKeyElements;

	public class KeyElement implements java.io.Serializable {
		public String mKeyword;
	}
}
