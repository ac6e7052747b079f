/*
 * Rebuilds AppFuncFolderInfoToDesk objects from a Parcel and makes arrays of them for Android's
 * parceling.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.os.Parcel;
import android.os.Parcelable;

class AppFuncFolderInfoToDeskCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return new AppFuncFolderInfoToDesk(source);
	}
	@Override
	public Object[] newArray(int size) {
		return new AppFuncFolderInfoToDesk[size];
	}
}
