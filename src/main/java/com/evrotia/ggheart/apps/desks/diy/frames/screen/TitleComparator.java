/*
 * Orders folder items by title with a collator for the Chinese locale, falling back to the default
 * locale's collator if none is returned. Both titles are upper-cased before comparing. If either
 * title is null, the pair compares as equal (0).
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.evrotia.ggheart.data.info.ShortCutInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class TitleComparator implements Comparator<Object> {
	final SortClickListener owner;

	TitleComparator(SortClickListener owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object object, Object another) {
		int result = 0;
		CharSequence title = ((ShortCutInfo) object).mTitle;
		CharSequence otherTitle = ((ShortCutInfo) another).mTitle;
		if (title != null && otherTitle != null) {
			String str1 = title.toString();
			String str2 = otherTitle.toString();
			Collator instance = Collator.getInstance(Locale.CHINESE);
			if (null == instance) {
				instance = Collator.getInstance(Locale.getDefault());
			}
			// Upper-casing first makes titles that differ only in letter case compare the same
			// way.
			result = instance.compare(str1.toUpperCase(), str2.toUpperCase());
		}
		return result;
	}
}
