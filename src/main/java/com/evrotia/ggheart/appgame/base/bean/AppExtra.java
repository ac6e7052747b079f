/*
 * Extra tab and label data for one AppInfo2, with a final back reference to the owner that creates
 * it.
 */
package com.evrotia.ggheart.appgame.base.bean;

public class AppExtra {
    final AppInfo2 owner;

    public int appId;
    public int type;
    public String label;
    public String value;
    public int tabId;
    public String tabName;
    public String name;
    public String summary;
    public int rating;

    public AppExtra(AppInfo2 owner) {
        this.owner = owner;
    }
}
