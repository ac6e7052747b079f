/*
 * Builds standalone views for dragged entries. An app entry becomes an inflated BubbleTextView
 * tagged with a new ShortCutInfo, and a folder entry becomes a FolderIcon over a new
 * UserFolderInfo holding one ShortCutInfo per item. Both return null when the context or the entry
 * is null.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.drag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evrotia.ggheart.apps.desks.appfunc.model.AppEntry;
import com.evrotia.ggheart.apps.desks.appfunc.model.FolderEntry;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.FolderIcon;
import com.evrotia.ggheart.components.BubbleTextView;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.List;

/**
 * 创建 普通的应用图标View、文件夹View
 */
public class DragViewFactory
{

	/**
	 * 创建 普通的应用图标View 
	 */
	public static final View createAppView(Context context, AppEntry app)
	{
		if (context == null || app == null)
			return null;
		
		NativeHeapMonitor.checkNativeHeap();
		BubbleTextView application = null;
		try
		{
			// An inflation failure is printed and returned as null, so callers must handle a null
			// view.
			application = (BubbleTextView) LayoutInflater.from(context).inflate(
					R.layout.application, null, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
		context.getResources();
		application.setIcon(app.icon);// 设置图标
		application.setTitle(app.title);// 设置图标名称
		ShortCutInfo info = new ShortCutInfo();
		info.mId = -1;
		info.mInScreenId = -1;
		info.mIcon = app.icon;
		info.mIntent = app.intent;
		info.mItemType = 1;
		info.mSpanX = 1;
		info.mSpanY = 1;
		info.mTitle = app.title;
		application.setTag(info); // 设置Tag
		// The related AppInfo is looked up through the data manager by the entry's intent.
		info.setRelativeItemInfo(GOLauncherApp.getDataManager().getAppInfo(app.intent));

		return application;
	}

	/**
	 * 创建文件夹View
	 */
	public static final View createFolderView(Context context, FolderEntry folder)
	{
		if (context == null || folder == null)
			return null;
		// folderInfo
		UserFolderInfo info = new UserFolderInfo();
		info.mId = -1;
		info.mInScreenId = -1;
		info.mRefId = folder.id;
		info.mTitle = folder.title;
		info.mSpanX = 1;
		info.mSpanY = 1;
		List<AppInfo2> folderitems = folder.items;
		// folder.items must be non-null; an empty list yields a folder with no children.
		int fsize = folderitems.size();
		for (int i = 0; i < fsize; i++)
		{
			AppInfo2 appinfo = folderitems.get(i);

			ShortCutInfo iteminfo = new ShortCutInfo();
			iteminfo.mId = -1;
			iteminfo.mIcon = appinfo.mIcon;
			iteminfo.mIntent = appinfo.mIntent;
			iteminfo.mItemType = 1;
			iteminfo.mSpanX = 1;
			iteminfo.mSpanY = 1;
			iteminfo.mTitle = appinfo.mTitle;
			// Adding the index keeps the times distinct and increasing in list order, even when
			// every child is built within the same millisecond.
			iteminfo.mTimeInFolder = System.currentTimeMillis() + i;
			info.add(iteminfo);

		}

		// 渲染
		int folderId = GoLauncher.isLargeIcon() ? R.layout.folder_icon_large : R.layout.folder_icon;
		// The layout resource depends on the large-icon setting; the info already holds every
		// child when the icon is created.
		FolderIcon fi = FolderIcon.createFolderIcon(folderId, context, null, info, folder.title);

		fi.refreshIcon();
		return fi;
	}
}
