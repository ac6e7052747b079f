/*
 * Stand-in for the result record of the native pinyin-search library (com.jb.util.pySearch),
 * which can't be had: the fields its callers read and NdkPySearch fills.
 */
package com.jb.util.pySearch;

public class SearchResultItem {
	/** Index of the first matched character in the source string, -1 if none. */
	public int mMatchPos = -1;
	/** Number of source characters the match covers. */
	public int mMatchWords = 0;
	/** Match strength; 0 or less means no match. */
	public int mMatchValue = 0;
}
