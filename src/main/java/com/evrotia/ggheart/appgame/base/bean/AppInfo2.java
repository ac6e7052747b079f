/*
 * Root app record that builds its AppDetail, AppExtra and AppStat parts at once, passing itself to
 * each, so none of them is null on a new object.
 */
package com.evrotia.ggheart.appgame.base.bean;

public class AppInfo2 {
    public int appId;
    public String name;
    public String url;
    /**
     * Both level bounds start at -1, not at zero.
     */
    public int minLevel = -1;
    public int maxLevel = -1;
    public String appTitle;
    public String desc;
    public String icon;
    public String cover;
    public int size;
    public int rank;
    public int score;
    public int versionCode;
    public int downloads;
    public boolean enabled;
    public AppDetail detail = new AppDetail(this);
    public AppExtra extra = new AppExtra(this);
    public AppStat stat = new AppStat(this);
}
