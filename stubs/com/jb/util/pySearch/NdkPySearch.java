/*
 * Stand-in for the native (JNI) pinyin matcher of com.jb.util.pySearch, which can't be had: the
 * same matching done in Java. Each entry of the pinyin list holds the readings of one source
 * character (a non-Chinese character stands for itself).
 */
package com.jb.util.pySearch;

import java.util.ArrayList;
import java.util.Locale;

public class NdkPySearch {

	/**
	 * Matches keyWord against consecutive characters of the source, each character matching by its
	 * whole reading or by the reading's first letter, the last one also by a prefix of it. Fills
	 * result with the first match at or after startPos (only at startPos when fromStartOnly).
	 * Returns the match value, 0 when nothing matches.
	 */
	public static int GetPYMatchValueEx(String keyWord, ArrayList pinyinList, SearchResultItem result,
			boolean fromStartOnly, int startPos) {
		if (result != null) {
			result.mMatchPos = -1;
			result.mMatchWords = 0;
			result.mMatchValue = 0;
		}
		if (keyWord == null || keyWord.length() == 0 || pinyinList == null) {
			return 0;
		}
		String key = keyWord.toLowerCase(Locale.US);
		int last = fromStartOnly ? startPos : pinyinList.size() - 1;
		for (int pos = Math.max(0, startPos); pos <= last && pos < pinyinList.size(); pos++) {
			int words = matchFrom(key, 0, pinyinList, pos);
			if (words > 0) {
				if (result != null) {
					result.mMatchPos = pos;
					result.mMatchWords = words;
					result.mMatchValue = key.length();
				}
				return key.length();
			}
		}
		return 0;
	}

	/** Characters consumed when key from keyPos matches the list from pos, 0 when it doesn't. */
	private static int matchFrom(String key, int keyPos, ArrayList pinyinList, int pos) {
		if (keyPos >= key.length()) {
			return 0;
		}
		if (pos >= pinyinList.size()) {
			return -1;
		}
		String[] readings = (String[]) pinyinList.get(pos);
		String rest = key.substring(keyPos);
		for (String reading : readings) {
			if (reading == null || reading.length() == 0) {
				continue;
			}
			String r = reading.toLowerCase(Locale.US);
			// the key ends inside this reading
			if (r.startsWith(rest)) {
				return 1;
			}
			// whole reading, then the next characters
			if (rest.startsWith(r)) {
				int more = matchFrom(key, keyPos + r.length(), pinyinList, pos + 1);
				if (more > 0) {
					return more + 1;
				}
			}
			// first letter only, then the next characters
			if (r.length() > 1 && rest.charAt(0) == r.charAt(0)) {
				int more = matchFrom(key, keyPos + 1, pinyinList, pos + 1);
				if (more > 0) {
					return more + 1;
				}
			}
		}
		return -1;
	}
}
