/*
 * Mutable detail record tied to one AppInfo2, which creates it during its own field setup and
 * passes itself in. Every field is public and starts at the Java default, so strings are null and
 * ints are zero until something fills them.
 */
package com.evrotia.ggheart.appgame.base.bean;

public class AppDetail {

    /**
     * Back reference to the AppInfo2 that built this object; it is final, so it stays the same for
     * the object's whole life.
     */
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

    // Fields that the center's views and click handlers read.
    public String id;
    public String detailId;
    public String name;
    public String packageName;
    public String iconUrl;
    public String desc;
    public String url;
    public String downloadUrl;
    public String summary;
    public String introduction;
    public String size;
    public String sizeText;
    public String buttonText;
    public String cacheKey;
    public String cachePath;
    public String statId;
    public int versionCode;
    public int grade;
    public int rating;
    public int price;
    public int type;
    public int enabled;
    public int openMode;
    public int buttonType;
    public int actionType;
    public int actionState;
    public int cacheFlag;
    public int cacheType;

    public String thumb;
    public String image;

    /**
     * Only stores the owner and copies nothing from it, so every other field must be set
     * afterwards.
     */
    public AppDetail(AppInfo2 owner) {
        this.owner = owner;
    }
}
