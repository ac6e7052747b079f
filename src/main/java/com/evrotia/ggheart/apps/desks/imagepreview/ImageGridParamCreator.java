/*
 * Parcelable creator for ImageGridParam: createFromParcel rebuilds one through its Parcel
 * constructor, and newArray returns a null-filled typed array of the requested size.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageGridParamCreator
	implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel source)
	{
		return parseParcel(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return createArray(size);
	}

	public ImageGridParam parseParcel(Parcel source)
	{
		return new ImageGridParam(source);
	}

	public ImageGridParam[] createArray(int size)
	{
		return new ImageGridParam[size];
	}
}
