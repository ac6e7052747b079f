/*
 * Holds one search result row; setTitle copies the match position, word count and score from a
 * SearchResultItem only when that score is positive.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.jb.util.pySearch.SearchResultItem;

/**
 * 功能表搜索结果的一行：类型 0 历史记录，1 商店结果，3 清除历史，4 网络搜索，其余为本地程序。
 */
public class FuncSearchResultItem {
	public int mType;
	public String mTitle;
	public Drawable mIcon;
	/** 商店结果的图标地址 */
	public String mImgId;
	public Intent mIntent;
	/** 标题中匹配的起点，-1 为无匹配 */
	public int mMatchIndex = -1;
	public int mMatchWords = 0;
	public int mMatchValue = 0;

	/**
	 * 设置标题及其匹配位置
	 */
	public void setTitle(String title, SearchResultItem match) {
		mTitle = title;
		// Otherwise the no-match defaults are restored: a match with value 0 at position 3 still
		// leaves index -1.
		if (match != null && match.mMatchValue > 0) {
			mMatchIndex = match.mMatchPos;
			mMatchWords = match.mMatchWords;
			mMatchValue = match.mMatchValue;
		} else {
			mMatchIndex = -1;
			mMatchWords = 0;
			mMatchValue = 0;
		}
	}

	public int getMatchIndex() {
		return mMatchIndex;
	}
}
