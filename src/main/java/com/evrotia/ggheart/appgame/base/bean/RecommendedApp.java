/*
 * Recommended app record that Android can pass in a Parcel. writeToParcel writes ten of its fields
 * and RecommendedAppCreator reads them back. The other fields are not written.
 */
package com.evrotia.ggheart.appgame.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendedApp implements Parcelable {
    public String iconUrl;
    public String title;
    public String detailUrl;
    public int fileSize;
    public String summary;
    public String description;
    public String language;
    public int versionCode;
    public String packageName;
    public String appName;
    public String downloadUrl;
    public int state = 0;
    public int priority = 7;
    /**
     * Each app gets its own holder, built with a reference back to this app.
     */
    public RecommendedAppHolder holder = new RecommendedAppHolder(this);
    public String thumbnailUrl;
    public int downloadCount;
    public String updateTime;
    public String tagLine;
    public int rating;
    public String screenshotUrl;
    public boolean selected;
    public String categoryName;
    public String author;
    public int appId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read in sequence, so this write order must match
        // RecommendedAppCreator.readApp exactly, and a new field has to go in the same place in
        // both methods.
        dest.writeString(iconUrl);
        dest.writeString(title);
        dest.writeString(detailUrl);
        dest.writeInt(fileSize);
        dest.writeString(summary);
        dest.writeString(description);
        dest.writeInt(versionCode);
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(downloadUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the creator through this public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new RecommendedAppCreator();
}
