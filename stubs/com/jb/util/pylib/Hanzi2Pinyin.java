/*
 * Stand-in for the Hanzi-to-pinyin table of com.jb.util.pylib, which can't be had: hands the
 * conversion on to pinyin4j (com.belerweb:pinyin4j), so the raw table its callers name is not read.
 */
package com.jb.util.pylib;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.LinkedHashSet;

public class Hanzi2Pinyin {
	private static Hanzi2Pinyin sInstance;
	private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

	private Hanzi2Pinyin() {
		mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized Hanzi2Pinyin getInstance(Context context, int tableResId) {
		if (sInstance == null) {
			sInstance = new Hanzi2Pinyin();
		}
		return sInstance;
	}

	/** The toneless readings of c, each once; null when c has none. */
	public String[] GetPinyin(char c) {
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
			if (all == null || all.length == 0) {
				return null;
			}
			LinkedHashSet<String> readings = new LinkedHashSet<String>();
			for (String s : all) {
				readings.add(s);
			}
			return readings.toArray(new String[readings.size()]);
		} catch (Exception e) {
			return null;
		}
	}
}
