/*
 * Orders folder items by mTimeInFolder, largest first, with equal times comparing as 0. Arguments
 * must be ShortCutInfo, or the cast throws.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import com.evrotia.ggheart.data.info.ShortCutInfo;

import java.util.Comparator;

class TimeDescComparator implements Comparator<Object> {
	final SortClickListener owner;

	TimeDescComparator(SortClickListener owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object object, Object another) {
		long time1 = ((ShortCutInfo) object).mTimeInFolder;
		long time2 = ((ShortCutInfo) another).mTimeInFolder;
		if (time1 == time2) {
			return 0;
		}
		// For times 5 and 9 this returns 1, so 9 sorts ahead of 5.
		return time2 > time1 ? 1 : -1;
	}
}
