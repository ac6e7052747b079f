/*
 * Matches a typed keyword against a display string in three tiers: literal substring, then
 * case-insensitive substring, then pinyin matching through the native NdkPySearch. The first tier
 * to give a positive mMatchValue wins, and later tiers run only when earlier ones fail. Pinyin
 * conversion goes through toPinyinList and toPinyin, which use the Context stored when the
 * singleton was first created.
 */
package com.evrotia.ggheart.apps.desks.appfunc.help;

import android.content.Context;

import com.jb.util.pySearch.NdkPySearch;
import com.jb.util.pySearch.SearchResultItem;
import com.jb.util.pylib.Hanzi2Pinyin;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;

public class PinyinSearcher {
	/**
	 * 单例
	 */
	private static PinyinSearcher instance = null;
	private Context context = null;
	
	private PinyinSearcher(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static PinyinSearcher getInstance(Context context) {
		if (instance == null) {
			instance = new PinyinSearcher(context);
		}
		return instance;
	}
	
	/**
	 * 将srcStr转换成拼音去匹配keyWord
	 */
	public SearchResultItem search(String keyWord, String srcStr) {
		// Stays null when either string is null or empty, so callers must handle a null result.
		SearchResultItem result = null; 
    	if (keyWord != null && !"".equals(keyWord) && srcStr != null && !"".equals(srcStr)) {
			//先看包含关系
    		result = matchContains(keyWord, srcStr);
    		// A literal hit always scores keyWord.length(), which is at least 1 here, so a
    		// non-positive value means no hit.
    		if (result == null || result.mMatchValue <= 0) {
    			//再看是否大小写不敏感匹配
    			result = matchIgnoreCase(keyWord, srcStr);
    			if (result == null || result.mMatchValue <= 0) {
    				//再用拼音去尝试匹配
    				ArrayList srcPinyinList = toPinyinList(srcStr);
    				if (srcPinyinList != null) {
    					result = new SearchResultItem();
    					// The native call fills the fresh result in place, and that result is
    					// returned whatever score it holds.
    					NdkPySearch.GetPYMatchValueEx(keyWord, srcPinyinList, result, false, 0);
    				}
    				
    			}
    		}
    	}
		return result;
	}

	/**
	 * 看源字符串是否完整的包含查找字符串
	 */
    private SearchResultItem matchContains(String keyWord, String srcStr) {
		SearchResultItem result = null; 
    	if (keyWord != null && !"".equals(keyWord) && srcStr != null && !"".equals(srcStr)) {
	    	// For example, keyword "ab" in "xabc" gives position 1, and both match fields become
	    	// 2.
	    	int matchPos = srcStr.indexOf(keyWord);
	    	if (matchPos > -1) {
	    		result = new SearchResultItem();
	    		result.mMatchPos = matchPos;
	    		result.mMatchWords = keyWord.length();
	    		result.mMatchValue = keyWord.length();
	    	}
    	}
    	return result;
    }
	
    /**
     * 看源字符串是否大小写不敏感匹配查找字符串
     */
    private SearchResultItem matchIgnoreCase(String keyWord, String srcStr) {
    	SearchResultItem result = null; 
    	if (keyWord != null && !"".equals(keyWord) && srcStr != null && !"".equals(srcStr)) {
    		// Positions found after lowering refer to the lowered strings; "mail" in "gmail" gives
    		// position 1.
    		keyWord = keyWord.toLowerCase();
    		srcStr = srcStr.toLowerCase();
    		//先看小写的
    		result = matchContains(keyWord, srcStr);
    		// The upper-case attempt runs only when the lower-case one found nothing.
    		if (result == null) {
    			//再看大写的
    			result = matchContains(keyWord.toUpperCase(), srcStr.toUpperCase());
    		}
    	}
    	return result;
    }
    
    /**
	 * 转换源字符串中的中文字符为拼音列表
	 */
    private ArrayList toPinyinList(String str){
    	ArrayList pinyinList = null; 
    	if (str != null && !"".equals(str)) {
    		pinyinList = new ArrayList();
    		String[] strings = null;
    		// Each character becomes one list entry. A null conversion is skipped, which only
    		// happens when the Hanzi2Pinyin instance is null, so the list can be empty but not
    		// null.
    		char[] cs = str.toCharArray();
    		for (int i = 0; i < cs.length; i++) {
				strings = toPinyin(cs[i]);
				if (strings != null) {
					pinyinList.add(strings);
				}
			}
    	}
    	return pinyinList;
    }
    
    /**
     * 获取字符的拼音
     */
    private String[] toPinyin(char c){
    	String[] strings = null;
    	// Fetched once per character, using the raw unicode2pinyin resource.
    	Hanzi2Pinyin h2p = Hanzi2Pinyin.getInstance(context, R.raw.unicode2pinyin);
    	if (h2p != null) {
			if (isChineseChar(c)) {
				strings = h2p.GetPinyin(c);
			} else {
				//非中文字符无拼音
				strings = new String[]{String.valueOf(c)};
			}
		}
    	return strings;
    }
    
    /**
     * 是否中文字符
     */
    private boolean isChineseChar(char c) {
		// Covers U+4E00 to U+9FA5 only; ideographs outside this range are treated as non-Chinese.
		return (c >= 0x4E00 && c <= 0x9FA5);
    }
}
