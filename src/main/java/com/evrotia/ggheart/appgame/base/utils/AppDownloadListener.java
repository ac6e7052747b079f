/*
 * Follows one download through its lifecycle for the app center. Most callbacks broadcast the task
 * under ACTION_APP_DOWNLOAD, keep a status-bar notification in step, feed timing and speed figures
 * to NetLogManager, and on completion start the package installer. onStartDownload must run first,
 * because it builds the notification, its RemoteViews content and the status texts. Progress,
 * stop, failure and cancel updates reuse that notification and skip it while it is null.
 * startTime, firstProgressTime and firstProgressBytes carry timing between callbacks for the speed
 * reported on completion, cancel or exception. Posts use NOTIFY_TAG with the task id, so each
 * later post or cancel replaces or removes the same entry.
 */
package com.evrotia.ggheart.appgame.base.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.go.util.hardware.NetworkUtils;
import com.evrotia.ggheart.appgame.base.component.AppsDownloadActivity;
import com.evrotia.ggheart.appgame.base.netlog.NetLogManager;
import com.evrotia.ggheart.apps.download.DownloadManager;
import com.evrotia.ggheart.apps.download.DownloadTask;
import com.evrotia.ggheart.apps.download.SimpleDownloadListener;

import go.launcher.theme.KissMe.R;

import java.io.File;

/**
 * app游戏中心的下载处理类
 */
public class AppDownloadListener extends SimpleDownloadListener {
	public final static String DOWNLOAD_INFO_FORMAT_STRING = "%1$s %2$s";
	//notification 显示格式
	public final static String DOWNLOAD_TICKER_FORMAT_STRING = "%1$s %2$s";
	/**
	 * Action of every broadcast sent by sendUpdateBroadcast; receivers filter on it.
	 */
	public final static String ACTION_APP_DOWNLOAD = "Action_Download_Kim";
	public final static String UPDATE_DOWNLOAD_OBJECT_KEY = "UPDATE_DOWNLOAD_OBJECT_KEY";
	public final static String UPDATE_DOWNLOAD_MSGID_KEY = "UPDATE_DOWNLOAD_MSGID_KEY";
	public final static String UPDATE_DOWNLOAD_PARAM_KEY = "UPDATE_DOWNLOAD_PARAM_KEY";
	/**
	 * Extra key under which the task itself is broadcast.
	 */
	public final static String UPDATE_DOWNLOAD_INFO = "UPDATE_DOWNLOAD_INFO";
	
	public static final String NOTIFY_TAG = "AppDownloadListener notify tag";
	
    public static final String UPDATE_DOWNLOAD_LISTOBJECT_KEY = "UPDATE_DOWNLOAD_LISTOBJECT_KEY";
    
    public static final String UPDATE_DOWNLOAD_TASKID_KEY = "UPDATE_DOWNLOAD_TASKID_KEY";
	
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private RemoteViews remoteViews = null;
	//点击notification后打开的页面
	private PendingIntent contentIntent = null;
	//notification显示文字
	private String downloadingText = null;
	private String failedText = null;
	private String canceledText = null;
	private String beginText= null;
	private String downloadFailText = null;
	private String finishText = null;
	private String canceledTickerText = null;
	private int progress = 0;
	/**
	 * Counts onDownloadFail calls on this listener; the first five take the retry-or-cancel
	 * branch.
	 */
	private int failCount;
	//提示通知是否开启
	private boolean notifyEnabled = true;	
	private Context context = null;
	//更新时间
	private long lastUpdateTime;

	private String connectingText = null;
	private long startTime=0;
	/**
	 * Zero means no progress has been seen since start or since the last exception.
	 */
	private long firstProgressTime=0;
	/**
	 * Bytes already on disk at the first progress callback, subtracted so the speed covers only
	 * this run's transfer.
	 */
	private long firstProgressBytes=0;
	/**
	 * Hash of the thread that ran onStartDownload, used as the log key for end and exception
	 * reports.
	 */
	private int threadId=0;
	private String stopText = null;
	
	public AppDownloadListener(Context context) {
		super(context);
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// One RemoteViews is reused for every update of this listener's notification.
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
	}
	
	
	@Override
	public void onWaitDownload(DownloadTask task) {
		sendUpdateBroadcast(task);
	}
	@Override
	public void onStartDownload(DownloadTask task) {
		if (task != null) {
			// The net log is opened before any early return, so the URL is recorded even when no
			// notification can be shown.
			NetLogManager.getInstance().startLog(context, -1, 2);
			NetLogManager.getInstance().setLogUrl(-1, task.getUrl());
			this.threadId = Thread.currentThread().hashCode();
			this.startTime = System.currentTimeMillis();
			// The broadcast comes before the null checks, so receivers hear about the start even
			// when no notification is built.
			sendUpdateBroadcast(task);
			if (context == null || remoteViews == null
					|| notificationManager == null) {
				return;
			}

			String fileName = task.getFileName();
			if (fileName == null) {
				// Without a file name no texts are built, so notifications stay off for this
				// listener's later callbacks.
				notifyEnabled = false;
				return;
			}
			// Each text is "fileName status" from the two-slot format; for example, file a.apk and
			// status S give "a.apk S".
			downloadingText = String.format(DOWNLOAD_TICKER_FORMAT_STRING, fileName,
					context.getString(R.string.themestore_downloading));
			failedText = String.format(DOWNLOAD_TICKER_FORMAT_STRING, fileName,
					context.getString(R.string.apps_management_download_failed));
			canceledText = String.format(DOWNLOAD_TICKER_FORMAT_STRING, fileName,
					context.getString(R.string.apps_management_download_canceled));
			connectingText = String.format(DOWNLOAD_TICKER_FORMAT_STRING, fileName,
					context.getString(R.string.themestore_download_connecting));
			beginText = String.format(DOWNLOAD_TICKER_FORMAT_STRING, fileName,
					context.getString(R.string.themestore_begin_download));
			downloadFailText = String.format(DOWNLOAD_TICKER_FORMAT_STRING, fileName,
					context.getString(R.string.themestore_download_fail));
			finishText = String.format(DOWNLOAD_TICKER_FORMAT_STRING, fileName,
					context.getString(R.string.themestore_download_finish));
			canceledTickerText = String.format(DOWNLOAD_TICKER_FORMAT_STRING, fileName,
					context.getString(R.string.apps_management_download_canceled));

			stopText = String.format(DOWNLOAD_TICKER_FORMAT_STRING,
					fileName, context
							.getString(R.string.themestore_download_stop));

			Intent intent = new Intent();
			intent.setClass(context, AppsDownloadActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Tapping the ongoing entry opens AppsDownloadActivity; FLAG_ACTIVITY_NEW_TASK allows
			// the start from a context that is not an activity.
			contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

			notification = new Notification(R.drawable.notification_download_icon,
					beginText, System.currentTimeMillis());
			notification.contentIntent = contentIntent;
			// The ongoing flag keeps the entry from being cleared while the download runs; the
			// stop, fail and cancel paths switch to FLAG_AUTO_CANCEL.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			// The ticker shows beginText while the content shows connectingText until the first
			// progress update replaces it.
			remoteViews.setTextViewText(R.id.downloadTextView, connectingText);
			notification.contentView = remoteViews;
			notificationManager.notify(NOTIFY_TAG, (int) task.getTaskId(), notification);
		}		
	}	
	@Override
	public void onConnectionSuccess(DownloadTask task ){
		super.onConnectionSuccess(task);
		// Milliseconds from onStartDownload to the connection.
		long downloadDur = System.currentTimeMillis()-this.startTime;
		NetLogManager.getInstance().setLogDataLength(-1, downloadDur);
	}
	
	@Override
	public void onResetDownloadTask(DownloadTask task) {
	}
	
	@Override
	public void onProgressUpdate(DownloadTask task) {
		if (task != null) {
			long now = System.currentTimeMillis();
			
			// The first progress callback sets the baseline reportDownloadSpeed measures from.
			if (firstProgressTime==0) {
				firstProgressTime = now;
				firstProgressBytes = task.getDownloadedBytes();
			}
			// Limits broadcasts and notification updates to one per 500 ms. lastUpdateTime starts
			// at 0, so the first call passes; with the last update at T, a call at T+300 is
			// dropped and one at T+600 goes through.
			if (now - lastUpdateTime > 500) {
				lastUpdateTime = now;
				sendUpdateBroadcast(task);
				// The progress broadcast has already gone out even when notifications are off.
				if (!notifyEnabled || remoteViews == null
						|| notificationManager == null || notification == null) {
					return;
				}
				progress = task.getProgress();
				notification.contentIntent = contentIntent;
				notification.contentView = remoteViews;
				remoteViews.setTextViewText(R.id.downloadTextView,downloadingText);
				// The bar's maximum is 100, so progress is a percentage: 42 fills the bar to 42
				// and the text reads "42%".
				remoteViews.setProgressBar(R.id.downloadProgressBar, 100,
						progress, false);
				remoteViews.setTextViewText(R.id.downloadProgressTextView,
						progress + "%");
				notificationManager.notify(NOTIFY_TAG, (int) task.getTaskId(),
						notification);
			}				
		}		
	}
	
    @Override
    public void onDownloadStop(DownloadTask task) {
		if (notificationManager != null && notification != null) {
			// Reposts the last progress notification as dismissible, leaving its text as it was.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(NOTIFY_TAG, (int) task.getTaskId(), notification);
		}
		if (task != null) {
			sendUpdateBroadcast(task);
		}	    	
    }
	
	@Override
	public void onDownloadFail(DownloadTask task) {
		if (context == null || task == null) {
			return;
		}
		//失败次数超过5次时按下载失败处理
		failCount++;
		// Calls 1 to 5 take this branch and the sixth and later go to handleDownloadFailure.
		// Without a network the failure is ignored; with one, the task is cancelled through
		// DownloadManager.
		if (failCount <= 5) {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				return;
			} else {
				DownloadManager.getInstance(context).cancel(task);
			}				
		}		
		else {
			handleDownloadFailure(task);
		}
	}

	/**
	 * 下载失败后，清空下载信息显示提示用户下载失败
	 */
	private void handleDownloadFailure(DownloadTask task) {
		// Deletes the partial file and the task, broadcasts, then replaces the ongoing entry with
		// a dismissible failure notice.
		long taskId = task.getTaskId();
		String savePath = task.getSavePath();
		if (savePath != null && savePath.length() > 0) {
			File file = new File(savePath);
			if (file.exists()) {
				file.delete();
			}
		}
		// 从下载管理器中取出失败的任务
		DownloadManager.getInstance(context).removeTask(taskId);

		// Receivers are notified after the task has been removed from the manager.
		sendUpdateBroadcast(task);

		if (notificationManager == null) {
			return;
		} else {
			// Cancelling clears the ongoing entry before the same id is reposted below as a
			// failure notice.
			notificationManager.cancel(NOTIFY_TAG, (int) task.getTaskId()); // 去掉正在下载的对话框
		}
		if (!notifyEnabled || remoteViews == null || notification == null) {
			return;
		}

		// The ticker uses downloadFailText while the content line uses failedText.
		notification.tickerText = downloadFailText;
		notification.contentIntent = contentIntent;
		remoteViews.setTextViewText(R.id.downloadTextView, failedText);
		notification.contentView = remoteViews;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(NOTIFY_TAG, (int) task.getTaskId(), notification);
	}
	
	@Override
	public void onDownloadComplete(DownloadTask task) {
		if (task != null) {
			// Speed and the end log are reported first, so the measured duration stops at
			// completion rather than after the notification and installer work.
			reportDownloadEnd(task);
			String savePath = task.getSavePath();
			File downloadFile = new File(savePath);
			// Broadcasts only when the save path is an existing regular file.
			if (downloadFile.exists() && downloadFile.isFile()) {
				sendUpdateBroadcast(task);
			}
			if (context != null && notificationManager != null) {
				// The progress entry is removed and replaced by a finish notice whose tap opens
				// the file in the package installer.
				notificationManager.cancel(NOTIFY_TAG, (int) task.getTaskId());
				if (notifyEnabled) {
					Intent notifyIntent = new Intent();
					notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					notifyIntent.setAction(android.content.Intent.ACTION_VIEW);
					notifyIntent.setDataAndType(Uri.fromFile(new File(savePath)),
							"application/vnd.android.package-archive");
			    	PendingIntent notifyContentIntent = PendingIntent.getActivity(context,
			    			0, notifyIntent, 0);
			    	
					// A new local Notification is built here; the field holding the progress
					// notification is left unchanged.
					Notification notification = new Notification(R.drawable.notification_download_icon, finishText, System.currentTimeMillis());
			    	notification.setLatestEventInfo(context, task.getFileName(), finishText, notifyContentIntent);
			    	notification.flags = Notification.FLAG_AUTO_CANCEL;
			    	notificationManager.notify(NOTIFY_TAG, (int) task.getTaskId(), notification);
				}
			}
			// The installer is started whatever notifyEnabled or the notification state is.
			installApk(task.getSavePath());
		}	
	}
	
	private void installApk(String apkUrl) {
		File file = new File(apkUrl);		
		if (file.exists()) {
			// The extension is the text after the last dot and must be exactly "apk": "game.apk"
			// installs and "game.APK" does not, and a name with no dot is compared whole.
			String[] params = file.getName().split("\\.");
			int len = params.length;
			String type = params[len - 1];
			if (type.equals("apk" )) {
				if (context != null) {
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(file);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			}			
		}		
	}
	
	@Override
	public void onCancelDownloadTask(DownloadTask task) {
		if (task != null) {
			// As on completion, speed and the end log are reported before the file and
			// notification cleanup.
			reportDownloadEnd(task);
			String savePath = task.getSavePath();
			File file = new File(savePath);
			if (file.exists()) {
				file.delete();
			}
			sendUpdateBroadcast(task);
			if (notificationManager == null) {
				return;
			} else {
				notificationManager.cancel(NOTIFY_TAG, (int) task.getTaskId());
			}
			// When notifications are off or were never built, the entry is only removed and no
			// cancel notice is posted.
			if (!notifyEnabled || notification == null) {
				return;
			}
			
			notification.tickerText = canceledTickerText;
			notification.contentIntent = contentIntent;
			remoteViews.setTextViewText(R.id.downloadTextView, canceledText);
			notification.contentView = remoteViews;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(NOTIFY_TAG, (int) task.getTaskId(), notification);
		}		
	}
	
	@Override
	public void destory(DownloadTask task) {
		// Only unfinished tasks lose their notification, so the finish notice posted at 100%
		// stays.
		if (task != null && task.getProgress() < 100) {
			if (notificationManager != null) {
				notificationManager.cancel(NOTIFY_TAG, (int) task.getTaskId());
			}
		}		
	}
	
	@Override
	public void onException(DownloadTask task) {
		// A nonzero firstProgressTime means bytes had started flowing, so a speed is reported
		// under the thread key; otherwise "0" is logged as the speed and the failure goes under
		// key -1.
		if (firstProgressTime!=0) {
			reportDownloadSpeed(task);
			NetLogManager.getInstance().failLog(threadId, task.getException());
		} else {
			NetLogManager.getInstance().setLogClientVersion(threadId, "0");
			NetLogManager.getInstance().failLog(-1, task.getException());
		}
		// Resetting both lets the next attempt's connection time and speed baseline start fresh.
		this.startTime = 0;
		this.firstProgressTime = 0;
	}
    
    private void sendUpdateBroadcast(DownloadTask task) {
		Intent intent = new Intent(ACTION_APP_DOWNLOAD);
		// The task itself is the extra, so DownloadTask has to be a type an Intent extra can
		// carry.
		intent.putExtra(UPDATE_DOWNLOAD_INFO, task);
		context.sendBroadcast(intent);
    }

	private void reportDownloadEnd(DownloadTask task){
		reportDownloadSpeed(task);
		NetLogManager.getInstance().finishLog(threadId,context);
	}
	
	private void reportDownloadSpeed(DownloadTask task){
		// Average speed in bytes per millisecond with integer division. First progress at 10,000
		// bytes, a total of 1,010,000 and 2,000 ms elapsed give 500. A dur of zero or less skips
		// the report, which also avoids dividing by zero.
		long dur = System.currentTimeMillis()-this.firstProgressTime;
		if (dur>0) {
			long comDataLength = task.getTotalBytes()-this.firstProgressBytes;
			long aveSpeed = comDataLength/dur;
			String speed = String.valueOf(aveSpeed);		
			// The speed is passed to the log as text through setLogClientVersion.
			NetLogManager.getInstance().setLogClientVersion(threadId, speed);
		}
	}	
	
	
}
