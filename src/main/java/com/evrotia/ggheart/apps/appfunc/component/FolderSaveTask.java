/*
 * Saves the owner's folder off the UI thread: doInBackground writes it to the data store and
 * returns either "success" or the DatabaseException. onPostExecute runs on the UI thread. On
 * failure it reports through the exception handler; on success it sends and posts the saved items
 * to a launcher frame and refreshes the pages. Either way it ends with owner.finishFolderSave.
 */
package com.evrotia.ggheart.apps.appfunc.component;

import android.os.AsyncTask;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncExceptionHandler;
import com.evrotia.ggheart.apps.desks.appfunc.control.AppFuncController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.data.DatabaseException;
import com.evrotia.ggheart.data.info.FunFolderItemInfo;

import java.util.ArrayList;

class FolderSaveTask extends AsyncTask {
	final AppFuncIconElement owner;
	final FunFolderItemInfo folderInfo;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
	 * visible on the UI thread.
	 */
	ArrayList resultItems = null;

	FolderSaveTask(AppFuncIconElement appFuncIconElement,
	        FunFolderItemInfo folder) {
		super();
		owner = appFuncIconElement;
		folderInfo = folder;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			resultItems = owner.dataStore.saveFolder(folderInfo);
			return "success";
		} catch (DatabaseException e) {
			e.printStackTrace();
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof Exception) {
			AppFuncExceptionHandler.handleException((Exception) result);
		} else {
			GoLauncher.sendMessage(GoLauncher.getFrame(4000),
					1000, 2075, -1,
					owner.itemInfo.getFolderId(), resultItems);
			GoLauncher.postMessage(GoLauncher.getFrame(4000), 6000, 2075, 0, owner.itemInfo.getFolderId(), resultItems);
			if (AppFuncController.getInstance() != null) {
				AppFuncController.getInstance().refreshPages();
			}
		}
		owner.finishFolderSave();
	}
}
