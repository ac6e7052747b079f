/*
 * Rebuilds RecommendedApp objects from a Parcel for Android. createFromParcel hands off to
 * readApp, which reads the fields in the order writeToParcel wrote them.
 */
package com.evrotia.ggheart.appgame.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendedAppCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readApp(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createAppArray(size);
    }

    public RecommendedApp readApp(Parcel in) {
        RecommendedApp app = new RecommendedApp();

        // Fields that are not in the parcel keep their defaults, such as state 0, priority 7 and a
        // fresh holder.
        app.iconUrl = in.readString();
        app.title = in.readString();
        app.detailUrl = in.readString();
        app.fileSize = in.readInt();
        app.summary = in.readString();
        app.description = in.readString();
        app.versionCode = in.readInt();
        app.packageName = in.readString();
        app.appName = in.readString();
        app.downloadUrl = in.readString();

        return app;
    }

    /**
     * Returns a new array of the given length with every slot null.
     */
    public RecommendedApp[] createAppArray(int size) {
        return new RecommendedApp[size];
    }
}
