/*
 * Result of one app list request; the group, view type, result and error codes start at -1 and
 * both lists start null.
 */
package com.evrotia.ggheart.appgame.base.bean;

import java.util.List;

public class AppListResult {
    public int groupId = -1;
    public int viewType = -1;
    public int pageCount;
    public int pageId;
    public int resultCode = -1;
    public List apps = null;
    public List banners = null;
    public int errorCode = -1;
}
