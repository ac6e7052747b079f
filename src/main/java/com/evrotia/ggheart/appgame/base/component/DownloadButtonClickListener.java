/*
 * Click handler on a download row's button that pauses or cancels the row's task according to its
 * status, then refreshes the row's size text and button.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;

import com.evrotia.ggheart.apps.download.DownloadTask;

class DownloadButtonClickListener
  implements View.OnClickListener
{
  final DownloadAdapter parent;
  final DownloadItem item;
  final DownloadItemHolder holder;

  DownloadButtonClickListener(DownloadAdapter parent, DownloadItem item, DownloadItemHolder holder)
  {
    this.parent = parent;
    this.item = item;
    this.holder = holder;
  }

  public void onClick(View v)
  {
    DownloadTask task = this.parent.activity.downloadManager.getTask(this.item.taskId);
    // A task the download manager no longer knows is ignored, and the row is not refreshed.
    if (task == null)
      return;

    // Statuses 3 and 1 pause, and 7 and 4 cancel. Any other status changes nothing but still
    // refreshes the button, using the task object fetched before the action.
    if (task.getStatus() == 3)
      this.parent.activity.downloadManager.pause(this.item.taskId.longValue());
    else if (task.getStatus() == 7)
      this.parent.activity.downloadManager.cancel(this.item.taskId.longValue());
    else if (task.getStatus() == 4)
      this.parent.activity.downloadManager.cancel(this.item.taskId.longValue());
    else if (task.getStatus() == 1)
      this.parent.activity.downloadManager.pause(this.item.taskId.longValue());

    this.parent.updateButtonState(task, this.holder.sizeText, this.holder.installButton);
  }
}
