package com.evrotia.ggheart.appgame.base.bean;

/**
 * The owner is fixed at construction and links this detail back to the AppInfo2 that created it.
 */
public class AppDetail {

    final AppInfo2 owner;

    public int appId;
    public String author;
    public String source;
    public String locale;
    public String region;
    public String channel;
    public int width;
    public int height;
    public String version;
    public String tag;
    public String title;
    public String subtitle;
    public String link;
    public int count;
    public int total;
    public int status;
    public String remark;
    public String extraInfo;
    public int flags;
    public int rank;

    public String thumb;
    public String image;

    public AppDetail(AppInfo2 owner) {
        this.owner = owner;
    }
}
