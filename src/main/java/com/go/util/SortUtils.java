package com.go.util;

import java.util.List;

/**
 * Sorts lists by a getter of their items, as {@link DatabaseHelper2} does.
 */
public class SortUtils {
	public static void sortByDate(List list, String getter, Class[] paramTypes, Object[] args,
			String order) {
		DatabaseHelper2.sort(list, getter, paramTypes, args, order);
	}

	public static void sortByText(List list, String getter, Class[] paramTypes, Object[] args,
			String order) {
		DatabaseHelper2.sort(list, getter, paramTypes, args, order);
	}
}
