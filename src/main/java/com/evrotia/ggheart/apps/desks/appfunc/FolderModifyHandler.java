/*
 * Main-thread handler for the modify-folder activity, driven by the load and save threads through
 * message codes. Code 0 binds the loaded lists, 2 finishes after a save, 3 reports a save failure,
 * 4 updates the checked count and the finish button, and 7 rejects an empty app list. Codes 2, 3
 * and 7 each end the activity. The lists it reads are the parallel itemList and appList filled by
 * the loaders.
 */
package com.evrotia.ggheart.apps.desks.appfunc;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.info.FunAppItemInfo;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.Iterator;

class FolderModifyHandler extends Handler {

	final AppFuncModifyFolderActivity activity;

	FolderModifyHandler(AppFuncModifyFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 2 : {
				int size = 0;
				if (activity.appList != null && !activity.appList.isEmpty()) {
					Iterator<Object> it = activity.appList.iterator();
					Object obj = null;
					while (it.hasNext()) {
						obj = it.next();
						// The identity comparison works because the loaders store
						// Boolean.valueOf(true), which is the shared Boolean.TRUE instance.
						if (obj == Boolean.TRUE) {
							size++;
						}
					}
				}
				// Editing an existing folder with nothing left checked deletes the folder and gets
				// its apps back as addInfoList. It then notifies the frame both by a direct send
				// and by a post, and refreshes the pages.
				if (!activity.createFolder && size == 0) {

					try {
						ArrayList<FunAppItemInfo> addInfoList = AppFuncContainer
								.getAppFuncManager().deleteFolder(activity.folderInfo);
						// 文件夹删除后，去掉预览
						GoLauncher.sendMessage(GoLauncher.getFrame(4000),
								1000,
								2075, -1,
								Long.valueOf(activity.folderInfo.getFolderId()), addInfoList);
						GoLauncher.postMessage(GoLauncher.getFrame(4000),
								6 * 1000, 2075, -1,
								Long.valueOf(activity.folderInfo.getFolderId()), addInfoList);

						AppFuncController.getInstance().refreshPages();
				
					} catch (DatabaseException e) {
						AppFuncExceptionHandler.handleException(e);
					}
				}
				activity.hideProgress();
				activity.setResult(Activity.RESULT_OK);
				// The folder-items save thread sets arg1 to 10 when no item stayed checked, so the
				// workspace is refreshed before closing.
				if (msg.arg1 == 10) {
					XViewFrame.getInstance().getWorkspace().refresh();
				}
				activity.finish();
				break;
			}

			case 3 : {
				Object obj = msg.obj;
				// If obj is not an Exception, null is passed to the exception handler.
				Exception e = null;
				if (obj instanceof Exception) {
					e = (Exception) obj;
				}
				AppFuncExceptionHandler.handleException(e);
				activity.hideProgress();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;
			}

			case 4 : {
				// An arg1 of -1 lowers the checked count; any other value raises it.
				if (msg.arg1 == -1) {
					activity.count--;
				} else {
					activity.count++;
				}
				// A new folder needs at least one checked item; below that, the finish button is
				// disabled and its text greyed.
				if (activity.createFolder && activity.count < 1) {
					activity.finishButton.setEnabled(false);
					activity.finishButton.setTextColor(0xffb9b9b9);
				} else {
					activity.finishButton.setEnabled(true);
					activity.finishButton.setTextColor(0xff343434);
				}

				break;
			}
			case 0 :
				activity.hideProgress();
				// Hands both parallel lists to the check view once a loader has filled them.
				activity.checkViewGroup.setData(activity.itemList, activity.appList);
				break;
				// name创建的文件夹，但是没有icon添加，提示错误
			case 7 : {
				// Sent by the app loader when there are no apps to choose from.
				Toast.makeText(activity, R.string.creat_folder_no_icon_tip, 650).show();
				activity.finish();
				break;
			}
			default :
				break;
		}
	}
}
