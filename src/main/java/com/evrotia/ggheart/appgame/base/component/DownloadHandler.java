/*
 * Applies download updates to the visible rows of the downloads list. Every message must carry a
 * Bundle in obj holding the task id and the row position. Waiting, progress, failure, pause and
 * delete messages only act when that row is on screen and its view id equals the task id, which
 * DownloadAdapter sets when binding. Message 3, a finished download, is handled whether or not the
 * row is visible: the item is dropped and the adapter data rebuilt.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import go.launcher.theme.KissMe.R;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载数据Handler
 *
 */
class DownloadHandler extends Handler {
	final AppsDownloadActivity activity;

	DownloadHandler(AppsDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle param = (Bundle) msg.obj;
		long taskId = param.getLong("taskId");
		int position = param.getInt("position");
		// Converts the adapter position to a child index: position 10 with first visible position
		// 8 and one header gives child 3. Rows scrolled off screen fall outside 0 to childCount-1
		// and are skipped.
		int relPosition = position
				- (activity.listView.getFirstVisiblePosition() - activity.listView
						.getHeaderViewsCount());
		if (relPosition >= 0 && relPosition < activity.listView.getChildCount()) {
			// The id check skips a recycled view that now shows another task.
			if (activity.listView.getChildAt(relPosition).getId() == (int) taskId) {
				ProgressBar progress = (ProgressBar) activity.listView.getChildAt(
						relPosition).findViewById(R.id.download_progressbar);
				TextView percent = (TextView) activity.listView.getChildAt(relPosition)
						.findViewById(R.id.download_percent);
				TextView size = (TextView) activity.listView.getChildAt(relPosition).findViewById(
						R.id.download_size);
				Button button = (Button) activity.listView.getChildAt(relPosition).findViewById(
						R.id.app_download_manager_button);
				switch (msg.what) {
				case 0: // 等待中
					progress.setProgress(param.getInt("percentage"));
					percent.setText(activity.self.getString(R.string.download_manager_wait));
					size.setText(param.getString("size"));
					break;
				case 2: // 下载进度
					progress.setProgress(param.getInt("percentage"));
					percent.setText("" + param.getInt("percentage") + "%");
					size.setText(param.getString("size"));
					break;
				case 4: // 下载失败
					// When the message has no percentage, the bar keeps its current value.
					progress.setProgress(param.getInt("percentage", progress.getProgress()));
					percent.setText(activity.self.getString(R.string.download_manager_failed));
					size.setText(param.getString("size"));
					button.setBackgroundResource(R.drawable.appgame_download_btn_selector);
					button.setText(R.string.download_manager_continue);
					break;
				case 5: // 暂停
					percent.setText(activity.self.getString(R.string.download_manager_pause));
					size.setText(param.getString("size"));
					break;
				// A position inside the live list rebuilds that list from the manager's tasks.
				// Otherwise the entry at the offset past the live list is removed from
				// FinishedTaskList.pendingItems. Either way the adapter gets both lists and is
				// told to redraw. Because this sits inside the visibility check, it runs only
				// while the row is shown.
				case 8: // 删除列表项
					int pos = param.getInt("position");
					if (pos >= 0) {
						if (pos < activity.downloadItems.size()) {
							ConcurrentHashMap tasks = activity.downloadManager
									.getTasks();
							activity.downloadItems = activity.buildDownloadItems(tasks);
							((DownloadAdapter) activity.listView.getAdapter()).updateData(
									activity.downloadItems, FinishedTaskList.pendingItems);
							((DownloadAdapter) activity.listView.getAdapter())
									.notifyDataSetChanged();
						} else {
							int index = pos - activity.downloadItems.size();
							if (index >= 0 && index < FinishedTaskList.pendingItems.size()) {
								FinishedTaskList.pendingItems.remove(pos
										- activity.downloadItems.size());
								((DownloadAdapter) activity.listView.getAdapter()).updateData(
										activity.downloadItems, FinishedTaskList.pendingItems);
								((DownloadAdapter) activity.listView.getAdapter())
										.notifyDataSetChanged();
							}
						}
					}
					break;
				default:
					break;
				}
			}
		}
		// 下载完成
		if (msg.what == 3) {
			// The item is removed and changes saved before the live list is rebuilt from the
			// manager and handed to the adapter.
			activity.removeDownloadItem((Long) param.getLong("taskId"));
			activity.saveChanges();
			ConcurrentHashMap tasks = activity.downloadManager.getTasks();
			activity.downloadItems = activity.buildDownloadItems(tasks);
			((DownloadAdapter) activity.listView.getAdapter()).updateData(activity.downloadItems,
					FinishedTaskList.pendingItems);
			((DownloadAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
		}
	}
}
