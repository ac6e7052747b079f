/*
 * Holds six pixel values of a preview grid cell and carries them through a Parcel.
 */
package com.evrotia.ggheart.apps.desks.imagepreview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cell size and padding of the image preview grid, in pixels.
 */
public class ImageGridParam implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ImageGridParamCreator();

	public int width;
	public int height;
	public int leftPadding;
	public int topPadding;
	public int rightPadding;
	public int bottomPadding;

	public ImageGridParam() {
	}

	/**
	 * Reads the values in the order writeToParcel writes them: width, height, then left, top,
	 * right and bottom padding. Changing one order without the other shifts every value.
	 */
	ImageGridParam(Parcel source) {
		width = source.readInt();
		height = source.readInt();
		leftPadding = source.readInt();
		topPadding = source.readInt();
		rightPadding = source.readInt();
		bottomPadding = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeInt(leftPadding);
		dest.writeInt(topPadding);
		dest.writeInt(rightPadding);
		dest.writeInt(bottomPadding);
	}
}
