package com.go.util;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts lists by the value that a getter of their items returns, in "ASC" or "DESC" order; texts
 * are compared as the phone's language orders them.
 */
public class DatabaseHelper2 {
	private static final Collator COLLATOR = Collator.getInstance();

	public static int compareString(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return COLLATOR.compare(a, b);
	}

	/**
	 * Sorts the list in place by the value of the getter, called with the given arguments.
	 */
	public static void sort(List list, final String getter, final Class[] paramTypes,
			final Object[] args, String order) {
		if (list == null || list.size() < 2) {
			return;
		}
		final int sign = "DESC".equalsIgnoreCase(order) ? -1 : 1;
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object a, Object b) {
				Object va = valueOf(a, getter, paramTypes, args);
				Object vb = valueOf(b, getter, paramTypes, args);
				if (va instanceof String || vb instanceof String) {
					return sign * compareString((String) va, (String) vb);
				}
				if (va == null || vb == null) {
					return sign * (va == null ? (vb == null ? 0 : -1) : 1);
				}
				return sign * ((Comparable) va).compareTo(vb);
			}
		});
	}

	private static Object valueOf(Object item, String getter, Class[] paramTypes, Object[] args) {
		try {
			Method method = item.getClass().getMethod(getter, paramTypes);
			Object value = method.invoke(item, args);
			return value instanceof CharSequence ? value.toString() : value;
		} catch (Exception e) {
			throw new IllegalArgumentException("no " + getter + " on " + item.getClass(), e);
		}
	}

}
