/*
 * Shows one folder's contents as a list section. refresh copies the folder's items, drops hidden
 * apps, sorts them and publishes the result as items; moveItem and removeAppItem write changes
 * back to the folder and announce them through MessageCenter and GoLauncher. The model observes
 * its current folder, so setFolderInfo moves that registration whenever the folder is swapped.
 */
package com.evrotia.ggheart.apps.desks.appfunc.model;

import android.app.Activity;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;
import com.evrotia.ggheart.apps.desks.appfunc.help.AppFuncConstants.MessageID;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.BroadcastChangeListener;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.info.FunAppItemInfo;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;
import com.evrotia.ggheart.data.info.FunItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <br>类描述:代表了文件夹的应用截面
 * <br>功能详细描述:一般使用setFolderInfo方法设置当前文件夹
 */
public class FolderModel extends AppFuncListModel implements BroadcastChangeListener
{
	/**
	 * 标识文件文件夹本质
	 */
	private FunFolderItemInfo folderInfo;

	public FolderModel(Activity activity, boolean showName, FunFolderItemInfo info)
	{
		super(activity, showName);
		folderInfo = info;//folderInfo为当前设置的文件夹，如果更换为别的文件夹，则需要重新设置
		// info must be non-null because it is dereferenced here; the model starts observing it and
		// then loads items once.
		folderInfo.registerObserver(this);
		refresh();
	}

	@Override
	public void refresh()
	{
		// Works on a shallow clone, so removing hidden apps leaves the folder's own list
		// unchanged.
		ArrayList<FunItemInfo> mTempAll = (ArrayList<FunItemInfo>) folderInfo.getFunAppItemInfos().clone();

		Iterator<FunItemInfo> i = mTempAll.iterator();
		while (i.hasNext())
		{
			FunItemInfo info = i.next();
			// Only app entries are filtered; other item types stay even if they report hidden.
			if (info.getType() == FunItemInfo.TYPE_APP)
			{
				if (info.isHide())
				{
					i.remove();
				}
			}
		}

		showUpdateBadge = (AppFuncContainer.getRecentAppHelper().getAppSpacing() == 1);
		AppFuncContainer.getAppFuncManager().sortItems(mTempAll, true);
		items = mTempAll;
	}

	/**
	 * 此类为文件夹展示，此操作将更改其操作文件夹属性，从而可以重用此Model
	 * @param info 新文件夹信息
	 */
	public void setFolderInfo(FunFolderItemInfo info)
	{
		if (folderInfo != null)
		{
			folderInfo.unRegisterObserver(this);
		}
		folderInfo = info;
		showName = !(AppFuncContainer.getRecentAppHelper().getRowNumber() < 1);
		// items still holds the previous folder's entries until refresh is called.
		folderInfo.registerObserver(this);
	}

	@Override
	public boolean handleMessage(MessageID messageId, Object obj1, Object obj2)
	{
		switch (messageId)
		{
			case SHOWNAME_CHANGED :
				showName = !(AppFuncContainer.getRecentAppHelper().getRowNumber() < 1);
				break;
		}
		return false;
	}

	@Override
	public boolean moveItem(int from, int to)
	{
		boolean res = false;
		if (items != null && from >= 0 && from < items.size() && to >= 0 && to < items.size())
		{
			FunItemInfo dragAppInfo = (FunItemInfo) items.get(from);
			FunItemInfo dragovarInfo = (FunItemInfo) items.get(to);
			// The move uses each entry's own index in the folder rather than its position in the
			// filtered list, since hidden apps are missing from items; items itself is not
			// reordered here.
			if (folderInfo.moveFunAppItemAndSave(dragAppInfo.getAppItemIndex(),
					dragovarInfo.getAppItemIndex()))
			{
				res = true;
				if (from < 4 || to < 4)
				{
					// 前4项位置变化时发送消息
					MessageCenter.getInstance().send(5, 27, folderInfo.getFolderId());
				}
			}
		}
		return res;
	}

	public void removeAppItem(FunAppItemInfo appItemInfo) throws DatabaseException
	{
		folderInfo.removeFunAppItemInfo(appItemInfo, true);
		if (appItemInfo != null)
		{
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(appItemInfo.getAppItemInfo());

			GoLauncher.sendMessage(GoLauncher.getFrame(4000), 1000, 2075, 0,
					folderInfo.getFolderId(), list);
			GoLauncher.postMessage(GoLauncher.getFrame(4000), 6000, 2075, 0,
					folderInfo.getFolderId(), list);
		}
	}

	@Override
	public void onBCChange(int type, int index, Object param, List value)
	{
		switch (type)
		{
			case 2 :
				if (param != null && param instanceof FunAppItemInfo)
				{
					// Only changes at folder positions 0 to 3 send the MessageCenter notification,
					// the same first-four rule moveItem uses.
					if (folderInfo != null && folderInfo instanceof FunFolderItemInfo
							&& (index >= 0 && index < 4))
					{
						MessageCenter.getInstance().send(7, 17, null);
					}
				}
				break;
		}
	}
}
