/*
 * Moves a function-table folder to the desktop as a parcelable value holding the folder's id, its
 * title and the launch intents of its apps. The FunFolderItemInfo constructor copies these values
 * in. writeToParcel and the Parcel constructor serialise them in the same order. toUserFolderInfo
 * then rebuilds a one-by-one user folder, and each of its shortcuts is resolved from an intent
 * through the app data manager.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.evrotia.ggheart.data.AppInfoProvider;
import com.evrotia.ggheart.data.info.AppInfo2;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.data.info.ShortCutInfo;
import com.evrotia.ggheart.data.info.UserFolderInfo;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import java.util.ArrayList;

/**
 * 应用程序功能表到桌面的文件夹信息类
 */
public class AppFuncFolderInfoToDesk implements Parcelable
{

    /**
     * Reads the fields in exactly the order writeToParcel writes them (long, string, list), so a
     * change to one side must be matched on the other.
     */
    AppFuncFolderInfoToDesk(Parcel in)
    {
        folderId = in.readLong();
        title = in.readString();
        intents = in.readArrayList(Intent.class.getClassLoader());
    }
    
    public AppFuncFolderInfoToDesk(FunFolderItemInfo folder)
    {
        folderId = folder.getFolderId();
        title = folder.getTitle();

        // The list is created before the null check, so a folder with no item list gives an empty
        // intents list rather than a null one.
        intents = new ArrayList<Intent>();
        ArrayList<FunAppItemInfo> itemList = folder.getFunAppItemInfos();
        if (itemList == null)
        {
            return;
        }
        
        for (FunAppItemInfo item : itemList)
        {
        	intents.add(item.getIntent());
        }
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(folderId);
        dest.writeString(title);
        dest.writeList(intents);
    }
    
    public static final Parcelable.Creator CREATOR = new AppFuncFolderInfoToDeskCreator();
    
	public UserFolderInfo toUserFolderInfo() {
		UserFolderInfo info = new UserFolderInfo();
		info.mInScreenId = -1L;
		// 用户文件夹
		info.mItemType = 4;
		info.mRefId = folderId;
		info.mTitle = title;
		info.mSpanX = 1;
		info.mSpanY = 1;

		// An intent is dropped when getAppInfo returns null for it, and all intents are dropped
		// when the data manager is absent. The folder can therefore hold fewer shortcuts than
		// there are intents.
		if (intents != null) {
			AppInfoProvider dataManager = GOLauncherApp.getDataManager();
			if (dataManager != null) {
				int size = intents.size();
				for (int i = 0; i < size; i++) {
					AppInfo2 app = dataManager
							.getAppInfo((Intent) intents.get(i));
					if (app != null) {
						ShortCutInfo shortcut = new ShortCutInfo();
						shortcut.mIcon = app.mIcon;
						shortcut.mIntent = app.mIntent;
						// 快捷方式
						shortcut.mItemType = 1;
						shortcut.mSpanX = 1;
						shortcut.mSpanY = 1;
						shortcut.mTitle = app.mTitle;
						// Each shortcut is stamped at the moment it is built, so later shortcuts
						// in the loop get equal or later times.
						shortcut.mTimeInFolder = System.currentTimeMillis();
						info.add(shortcut);
					}
				}
			}
		}

		return info;
	}
    
    public String title;
    public long folderId;
    public ArrayList intents;
}
