/*
 * Orders RankItem objects by ascending rank; equal ranks compare as 0, and non-RankItem arguments
 * throw ClassCastException.
 */
package com.evrotia.ggheart.rank;

import java.util.Comparator;

public class RankComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		RankItem item1 = (RankItem) o1;
		RankItem item2 = (RankItem) o2;

		if (item1.rank == item2.rank) {
			return 0;
		}
		return (item1.rank < item2.rank ? -1 : 1);
	}

}
