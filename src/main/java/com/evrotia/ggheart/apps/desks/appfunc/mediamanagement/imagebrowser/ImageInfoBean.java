/*
 * Extends FileInfo with a folder index, a show-first flag and decode options for an image.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.imagebrowser;

import android.graphics.BitmapFactory;

import com.go.util.file.media.FileInfo;

public class ImageInfoBean extends FileInfo {
	public int folderIndex;
	public boolean isShowFirst;
	public BitmapFactory.Options options;
}
