/*
 * Group entry that sorts by rank in ascending order through compareTo.
 */
package com.evrotia.ggheart.appgame.base.bean;

public class AppSortItem implements Comparable {
    public int groupId = -1;
    public String groupName;
    public int rank = 0;
    public int count = 0;
    public String label = "";
    public int level = 0;
    public String iconPath = null;
    public String url = null;
    public String description = "";

    public int compareByRank(AppSortItem that) {
        // The difference is negative, zero or positive; for example, ranks 2 and 5 give -3, so
        // rank 2 sorts first.
        return this.rank - that.rank;
    }

    @Override
    public int compareTo(Object o) {
        return compareByRank((AppSortItem) o);
    }
}
