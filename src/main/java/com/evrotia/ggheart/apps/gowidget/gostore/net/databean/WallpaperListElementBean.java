package com.evrotia.ggheart.apps.gowidget.gostore.net.databean;

import java.util.ArrayList;

/**
 * 壁纸列表 (funId 23): one page of wallpapers.
 */
public class WallpaperListElementBean extends BaseBean {
	public int mTypeId;
	public int mCurrentPage;
	public int mTotalPage;
	public ArrayList<WallpaperElement> mElementsList;
}
