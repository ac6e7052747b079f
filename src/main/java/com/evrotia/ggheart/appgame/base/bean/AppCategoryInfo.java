/*
 * Plain holder of one category's paging state and lists, which starts unloaded with page -1 and
 * every list null.
 */
package com.evrotia.ggheart.appgame.base.bean;

import java.util.List;

public class AppCategoryInfo {
    public boolean loaded = false;

    public int page = -1;
    public List items = null;
    public List pending = null;
    public String nextCursor = null;
    public List hotList = null;

    public int total = 0;
    public List recentList = null;
    public List featuredList = null;
}
