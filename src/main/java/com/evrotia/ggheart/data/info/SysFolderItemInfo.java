/*
 * Carries a system live folder's content uri, display mode and a reference count on top of the
 * base app item.
 */
package com.evrotia.ggheart.data.info;

import android.net.Uri;

/**
 * 系统实时文件夹（sysfolder 表的一行）
 */
public class SysFolderItemInfo extends BaseAppItemInfo {
	public Uri mUri;
	public int mDisplayMode;
	public int mRefCount;
}
