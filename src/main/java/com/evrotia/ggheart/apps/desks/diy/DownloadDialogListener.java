/*
 * On a dialog button click, starts a download for the given AppDownloadInfo unless the download
 * manager already has a task with the same URL. The title comes from the string resource when its
 * id is positive, and from the name otherwise. A new download is first recorded in statistics,
 * then requested through a broadcast intent that IntentActionHandler builds.
 */
package com.evrotia.ggheart.apps.desks.diy;

import android.content.DialogInterface;
import android.content.Intent;

import com.evrotia.ggheart.app.info.AppDownloadInfo;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.statistics.StatisticsPrefs;

import java.util.Iterator;

class DownloadDialogListener implements android.content.DialogInterface.OnClickListener
{

	DownloadDialogListener(IntentActionHandler intentactionhandler, AppDownloadInfo info)
	{
		super();
		dialogHost = intentactionhandler;
		downloadInfo = info;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
		String s;
		boolean flag;
		Iterator iterator;
		String s1;
		Intent intent;
		// A titleResId of 0 or less means there is no resource, so the plain name is used.
		if (downloadInfo.titleResId > 0)
			s = dialogHost.activity.getString(downloadInfo.titleResId);
		else
			s = downloadInfo.name;
		flag = false;
		iterator = DataManager.getInstance().getDownloadManager().getTasks().values().iterator();
		// 已有相同地址的下载任务时不再重复下载
		do
		{
			// Linear scan over all current tasks; flag becomes true at the first matching URL and
			// the loop stops.
			if (!iterator.hasNext())
				break;
			DownloadTask downloadtask = (DownloadTask) iterator.next();
			// equals is called on downloadInfo.downloadUrl, so that URL must not be null, while a
			// task's URL may be.
			if (!downloadInfo.downloadUrl.equals(downloadtask.getUrl()))
				continue;
			flag = true;
			break;
		} while (true);
		if (!flag)
		{
			StatisticsPrefs.recordDownload(dialogHost.activity.getApplicationContext(), downloadInfo.name);
			intent = dialogHost.buildDownloadIntent(s, downloadInfo.downloadUrl, downloadInfo.name);
			dialogHost.activity.sendBroadcast(intent);
		}
	}

	final IntentActionHandler dialogHost;
	final AppDownloadInfo downloadInfo;
}
