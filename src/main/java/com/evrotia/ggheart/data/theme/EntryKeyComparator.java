/*
 * Orders map entries by key with a Chinese-locale collator, so sorting follows that locale's
 * collation rules rather than plain string order.
 */
package com.evrotia.ggheart.data.theme;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

class EntryKeyComparator implements Comparator {
	final ExternalThemeStore owner;

	EntryKeyComparator(ExternalThemeStore store) {
		owner = store;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareEntries((Map.Entry) o1, (Map.Entry) o2);
	}

	public int compareEntries(Map.Entry o1, Map.Entry o2) {
		// Collator.compare on Objects casts both keys to String, so a non-String key throws
		// ClassCastException.
		return Collator.getInstance(Locale.CHINA).compare(o1.getKey(),
				o2.getKey());
	}
}
