/*
 * Turns the download callbacks of a task into one status-bar notification and into broadcasts for
 * other screens. onStartDownload has to run first: it builds the localized texts, the stop, delete
 * and restart broadcast PendingIntents, and the notification that later callbacks update.
 * Progress, stop and late-failure updates skip the notification while it is null. Each stage swaps
 * the text, tap action or flags of that notification, posted under one fixed tag with the task id
 * cast to int, and sends a broadcast carrying the task id and name. destory cancels an unfinished
 * notification and drops every field.
 */
package com.evrotia.ggheart.apps.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.evrotia.ggheart.apps.gowidget.gostore.GoStore;
import com.evrotia.ggheart.data.statistics.AppStatisticsManager;
import com.evrotia.ggheart.data.statistics.StatisticsManager;

import go.launcher.theme.KissMe.R;

import java.io.File;

/**
 * 下载通知控制器
 */
public class DownloadNotifier implements DownloadListener {

	/**
	 * Static, so the data URIs stay distinct across every notifier in the process.
	 */
	private static long idCounter = 0; // 用于给PendingIntent一个唯一的uri

	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private PendingIntent stopIntent = null;
	private PendingIntent deleteIntent = null;
	private PendingIntent restartIntent = null;
	/**
	 * lastProgress is the throttle threshold used by onProgressUpdate, and progress is the last
	 * percentage shown; onResetDownloadTask sets both back to 0.
	 */
	private int lastProgress = 0;
	private int progress = 0;
	private Context context = null;
	private String connectingText = null;
	private String downloadingText = null;
	private String stopText = null;
	private String failText = null;
	private String beginText = null;
	private String stopTickerText = null;
	private String failTickerText = null;
	private String completeText = null;
	private RemoteViews remoteViews = null;
	/**
	 * Counts calls to onDownloadFail on this notifier; only the sixth and later calls show the
	 * failure notification.
	 */
	private int failCount = 0;

	/**
	 * getSystemService is called before the null check on context, so the context must be
	 * non-null.
	 */
	public DownloadNotifier(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (context != null) {
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.download_notification_layout);
		}
	}

	/**
	 * Synchronized so that two threads never get the same value.
	 */
	private static synchronized long nextId() {
		idCounter++;
		return idCounter;
	}

	@Override
	public void onStartDownload(DownloadTask task) {
		if (context != null && task != null && remoteViews != null
				&& notificationManager != null) {

			// Each text is "title--status", some with a "(hint)" suffix; the fields hold only the
			// wording for the latest task started here.
			String title = task.getName();

			// 通知栏文字
			downloadingText = String.format("%1$s--%2$s(%3$s)", title,
					context.getString(R.string.themestore_downloading),
					context.getString(R.string.themestore_download_touch_stop));
			stopText = String.format("%1$s--%2$s(%3$s)", title, context
					.getString(R.string.themestore_download_stop), context
					.getString(R.string.themestore_download_restart));
			failText = String.format("%1$s--%2$s(%3$s)", title,
					context.getString(R.string.themestore_download_fail),
					context.getString(R.string.themestore_download_retry));
			connectingText = String
					.format("%1$s--%2$s",
							title,
							context.getString(R.string.themestore_download_connecting));
			beginText = String.format("%1$s--%2$s", title,
					context.getString(R.string.themestore_begin_download));
			stopTickerText = String.format("%1$s--%2$s", title,
					context.getString(R.string.themestore_download_stop));
			failTickerText = String.format("%1$s--%2$s", title,
					context.getString(R.string.themestore_download_fail));
			// The completion wording depends on whether the task is an APK.
			if (task.isApk()) {
				completeText = String.format("%1$s--%2$s", title,
						context.getString(R.string.themestore_download_finish));
			} else {
				completeText = String
						.format("%1$s--%2$s",
								title,
								context.getString(R.string.apps_management_download_completed));
			}

			long id = task.getId();

			// 点击暂停的Intent
			Intent downloadStopIntent = new Intent();
			downloadStopIntent
					.setAction("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_STOP");
			downloadStopIntent.setData(Uri.parse("download://" + nextId()));
			// 这儿所给的id值是暂停的下载任务
			downloadStopIntent
					.putExtra("download_task_id_key", id); // 传递下载任务标签
			// The receiver reads the task id from download_task_id_key.
			stopIntent = PendingIntent.getBroadcast(
					context,
					0,
					downloadStopIntent,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// 点击取消的Intent
			Intent downloadDeleteIntent = new Intent();
			downloadDeleteIntent
					.setAction("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_DELETE");
			downloadDeleteIntent.setData(Uri.parse("download://" + nextId()));
			// 这儿所给的id值是删除的下载任务
			downloadDeleteIntent.putExtra("download_task_id_key",
					id); // 传递下载任务标签
			deleteIntent = PendingIntent
					.getBroadcast(
							context,
							0,
							downloadDeleteIntent,
							PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// 点击重启的Intent
			Intent downloadRestartIntent = new Intent();
			downloadRestartIntent
					.setAction("com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_RESTART");
			downloadRestartIntent.setData(Uri.parse("download://" + nextId()));
			// 这儿所给的id值是重新开始的下载任务
			downloadRestartIntent.putExtra("download_task_id_key",
					id); // 传递下载任务标签
			restartIntent = PendingIntent
					.getBroadcast(
							context,
							0,
							downloadRestartIntent,
							PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			// 点击跳转的Intent
			Intent intent = new Intent();
			intent.setClass(context, GoStore.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pending = PendingIntent
					.getActivity(context, 0, intent,
							PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// The notification is ongoing while it downloads. A tap opens GoStore, and
			// deleteIntent sends the delete broadcast if the notification is cleared.
			notification = new Notification(R.drawable.notification_download_icon, beginText,
					System.currentTimeMillis());
			notification.contentIntent = pending;
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.deleteIntent = deleteIntent;
			remoteViews.setCharSequence(R.id.downloadTextView, "setText",
					connectingText);
			// Shows 0% on a fresh notifier; a reused one shows the last task's value unless
			// onResetDownloadTask ran.
			remoteViews.setCharSequence(R.id.downloadProgressTextView, "setText",
					progress + "%");
			notification.contentView = remoteViews;
			/* Sending Notification */
			notificationManager.notify("GO LauncherEX notify tag", (int)task.getId(),
					notification);

			// Tells the detail screen the starting percentage along with the package name, int id
			// and name.
			Intent sintent = new Intent(
					"com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT");
			sintent.putExtra("persent_key", progress);

			sintent.putExtra("downloading_app_pkg_name",
					task.getPackageName()); // 下载应用包名
			sintent.putExtra("downloading_app_id", (int)task.getId()); // 下载应用id
			sintent.putExtra("downloading_app_filename", task.getName());
			context.sendBroadcast(sintent);
		}

	}

	/**
	 * 更新下载进度
	 * 
	 */
	@Override
	public void onProgressUpdate(DownloadTask task) {
		if (context != null && task != null && remoteViews != null
				&& notificationManager != null && notification != null) {
			// Throttles updates. lastProgress grows by 5 for each update that is shown, not to the
			// new value. Example: from 0, progress 3 is shown and the threshold becomes 5;
			// progress 4 is skipped; 7 is shown and it becomes 10. Once the threshold reaches 100,
			// every call is shown.
			if (task.getProgress() > lastProgress || lastProgress >= 100) {
				/* increase lastProgress by 5% */
				lastProgress += 5;
				progress = task.getProgress();
				// While downloading, a tap sends the stop broadcast instead of opening the store.
				notification.contentIntent = stopIntent;
				remoteViews.setCharSequence(R.id.downloadTextView, "setText",
						downloadingText);
				remoteViews.setInt(R.id.downloadProgressBar, "setProgress",
						progress);
				remoteViews.setCharSequence(R.id.downloadProgressTextView,
						"setText", progress + "%");
				notification.contentView = remoteViews;
				/* Sending Notification */
				notificationManager.notify("GO LauncherEX notify tag", (int)task.getId(),
						notification);

				Intent intent = new Intent(
						"com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_PERCENT");
				intent.putExtra("persent_key", progress);

				intent.putExtra("downloading_app_pkg_name",
						task.getPackageName()); // 下载应用包名
				intent.putExtra("downloading_app_id", (int)task.getId()); // 下载应用id
				intent.putExtra("downloading_app_filename", task.getName());
				context.sendBroadcast(intent);

			}
		}
	}

	@Override
	public void onDownloadComplete(DownloadTask task) {
		if (context != null && notificationManager != null && task != null) {
			// The ongoing notification is removed so the finished one can take its tag and id, set
			// to auto-cancel.
			notificationManager.cancel("GO LauncherEX notify tag", (int)task.getId());
			// For an APK, a tap opens the package installer on the saved file. Success result 1
			// goes to both StatisticsManager and AppStatisticsManager, and installApk also
			// launches the installer right away.
			if (task.isApk()) {
				/*
				 * intent to be execute when the notification is clicked
				 */
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				File path = new File(task.getSavePath());
				Uri uri = Uri.fromFile(path);
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				PendingIntent pend = PendingIntent.getActivity(context, 0,
						intent, PendingIntent.FLAG_IMMUTABLE);
				Notification notification = new Notification(R.drawable.notification_download_icon,
						completeText, System.currentTimeMillis());
				notification.setLatestEventInfo(context, task.getName(), completeText,
						pend);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				/* Sending Notification */
				notificationManager.notify("GO LauncherEX notify tag", (int)task.getId(),
						notification);
				StatisticsManager
						.getInstance().finishDownload(context, task.getPackageName(),
								String.valueOf(task.getId()), 1); // 下载结束，上报下载结果1表示成功
				AppStatisticsManager.getInstance().finishDownload(context, task.getPackageName(),
						String.valueOf(task.getId()), 1);
				installApk(new File(task.getSavePath()));

			} else {
				// For other files, the tap intent has no target.
				Intent intent = new Intent();
				PendingIntent pend = PendingIntent.getActivity(context, 0,
						intent, PendingIntent.FLAG_IMMUTABLE);
				Notification notification = new Notification(R.drawable.notification_download_icon,
						completeText, System.currentTimeMillis());
				notification.setLatestEventInfo(context, task.getName(), completeText,
						pend);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				/* Sending Notification */
				notificationManager.notify("GO LauncherEX notify tag", (int)task.getId(),
						notification);
			}

			// Sent for every completed task, APK or not.
			Intent sintent = new Intent(
					"com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_COMPLETE");
			sintent.putExtra("downloading_app_id", (int)task.getId()); // 下载应用id
			sintent.putExtra("downloading_app_filename", task.getName());
			context.sendBroadcast(sintent);
		}
	}

	@Override
	public void onDownloadFail(DownloadTask task) {
		// Failures 1 to 5 go to DownloadManager.cancel, which marks the task, tells its listeners
		// and enqueues it again. From the sixth failure on, the notification shows the failure
		// text with a restart tap, and the detail screen is told.
		failCount++;
		if (failCount <= 5) {
			DownloadManager.getInstance(context).cancel(task);
		} else {
			if (context != null && task != null && notificationManager != null
					&& remoteViews != null && notification != null) {

				// The old notification is cancelled and posted again under the same tag and id,
				// now auto-cancel instead of ongoing.
				notificationManager.cancel("GO LauncherEX notify tag", (int)task.getId());
				notification.tickerText = failTickerText;
				notification.contentIntent = restartIntent;
				remoteViews.setCharSequence(R.id.downloadTextView, "setText",
						failText);
				notification.contentView = remoteViews;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify("GO LauncherEX notify tag", (int)task.getId(),
						notification);
				
				
			}
			if (task != null) {

				if(task != null) {

					Intent sintent = new Intent(
							"com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_FAILED");
					sintent.putExtra("downloading_app_id", (int)task.getId()); // 下载应用id
					sintent.putExtra("downloading_app_filename", task.getName());
					context.sendBroadcast(sintent);
				}
			}
		}
	}

	@Override
	public void onDownloadStop(DownloadTask task) {
		if (context != null && notificationManager != null && task != null
				&& remoteViews != null && notification != null) {
			// DownloadManager sets state 6 on tasks it removes or cleans up, so those stops post
			// no stop notification. Other stops show the stop text, and a tap sends the restart
			// broadcast.
			if (task.getState() != 6) {
				notificationManager.cancel("GO LauncherEX notify tag", (int)task.getId());
				notification.tickerText = stopTickerText;
				notification.contentIntent = restartIntent;
				remoteViews.setCharSequence(R.id.downloadTextView, "setText",
						stopText);
				notification.contentView = remoteViews;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify("GO LauncherEX notify tag", (int)task.getId(),
						notification);

				Intent sintent = new Intent(
						"com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_STOP");
				sintent.putExtra("downloading_app_id", (int)task.getId()); // 下载应用id
				sintent.putExtra("downloading_app_filename", task.getName());
				context.sendBroadcast(sintent);
			}
		}
		// The detail screen hears about every stop, including state 6 ones.
		if (task != null) {
			{
				Intent sintent = new Intent(
						"com.evrotia.ggheart.kim.apps.gowidget.gostore.ItemDetailActivity_UPDATE_DOWNLOAD_STOP");
				sintent.putExtra("downloading_app_id", (int)task.getId()); // 下载应用id
				sintent.putExtra("downloading_app_filename", task.getName());
				context.sendBroadcast(sintent);
			}
		}
	}

	@Override
	public void onCancelDownloadTask(DownloadTask task) {

	}

	@Override
	public void onConnectionSuccess(DownloadTask task) {
	}

	/**
	 * Restarts the throttle so the next progress update is shown from 0.
	 */
	@Override
	public void onResetDownloadTask(DownloadTask task) {
		lastProgress = 0;
		progress = 0;
	}

	/**
	 * 显示等待下载的通知
	 * @param task
	 */
	@Override
	public void onWaitDownload(DownloadTask task) {
		// Uses its own local Notification, so the field for the running task is left as it is; a
		// tap opens GoStore.
		if (task != null && notificationManager != null && context != null) {
			Notification notification = new Notification(R.drawable.notification_download_icon,
					String.format("%1$s--%2$s", task.getName(), context.getString(R.string.themestore_download_add_to_download_queue)),
					System.currentTimeMillis());
			Intent intent = new Intent();
			intent.setClass(context, GoStore.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pend = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(context, task.getName(), context.getString(R.string.themestore_download_waiting), pend);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify("GO LauncherEX notify tag", (int)task.getId(),
					notification);
		}
	}
	
	/**
	 * Launches the installer only when the file exists, passing a file URI from Uri.fromFile.
	 */
	private void installApk(File file) {
		if (context != null && file != null && file.exists()) {

			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	@Override
	public void onException(DownloadTask task) {

	}

	@Override
	public void destory(DownloadTask task) {
		// Only an unfinished task (progress below 100) has its notification cancelled and the
		// destroy broadcast sent; notificationManager is nulled there, so later callbacks on this
		// notifier post nothing.
		if (notificationManager != null && task != null) {
			int progress = task.getProgress();
			if (progress < 100) {
				notificationManager.cancel("GO LauncherEX notify tag", (int)task.getId());
				notificationManager = null;

				Intent intent = new Intent(
						"com.evrotia.ggheart.kim.apps.download.DownloadBrocastReceiver.GOSTORE_DOWNLOAD_DESTROY");

				intent.putExtra("downloading_app_id", (int)task.getId()); // 下载应用id
				intent.putExtra("downloading_app_filename", task.getName());
				context.sendBroadcast(intent);
			}

		}
		// The remaining fields are cleared whatever the progress; context is nulled only after the
		// broadcast above has used it.
		notification = null;
		stopIntent = null;
		deleteIntent = null;
		restartIntent = null;
		context = null;
		connectingText = null;
		downloadingText = null;
		stopText = null;
		failText = null;
		beginText = null;
		stopTickerText = null;
		failTickerText = null;
		completeText = null;
		remoteViews = null;
	}
}
