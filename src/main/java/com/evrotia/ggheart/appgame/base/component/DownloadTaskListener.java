/*
 * Turns download-manager callbacks for one task into messages on the activity's handler, so the UI
 * reacts on the handler's thread instead of the thread that reports the download. Each message
 * carries a Bundle with the task id and the row position given at construction. Events that report
 * byte counts also add a size string of the form downloaded/total, built with the adapter's
 * formatSize.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.os.Bundle;
import android.os.Message;

import com.evrotia.ggheart.apps.download.DownloadListener;
import com.evrotia.ggheart.apps.download.DownloadTask;

class DownloadTaskListener
  implements DownloadListener
{
  final DownloadAdapter parent;
  /**
   * Row index fixed at construction and sent unchanged in every message.
   */
  final int position;

  DownloadTaskListener(DownloadAdapter parent, int position)
  {
    this.parent = parent;
    this.position = position;
  }

  /**
   * Connection success and onException post nothing, so the UI gets no message for them.
   */
  public void onConnectionSuccess(DownloadTask task)
  {
  }

  public void onWaitDownload(DownloadTask task)
  {
    Message msg = new Message();
    // Message what codes: 0 waiting, 1 started, 2 progress, 3 complete, 4 failed, 5 stopped, 6
    // reset, 7 cancelled, 8 destory.
    msg.what = 0;

    Bundle b = new Bundle();
    b.putLong("taskId", task.getTaskId());
    b.putInt("position", this.position);
    // The size string is formatSize of the downloaded bytes, a slash, then formatSize of the total
    // bytes.
    b.putString("size", new StringBuilder().append(this.parent.formatSize(task.getDownloadedBytes())).append("/").append(this.parent.formatSize(task.getTotalBytes())).toString());
    msg.obj = b;
    this.parent.activity.handler.sendMessage(msg);
  }

  public void onStartDownload(DownloadTask task)
  {
    Message msg = new Message();
    msg.what = 1;

    Bundle b = new Bundle();
    b.putLong("taskId", task.getTaskId());
    b.putInt("position", this.position);
    msg.obj = b;
    this.parent.activity.handler.sendMessage(msg);
  }

  public void onProgressUpdate(DownloadTask task)
  {
    Message msg = new Message();
    msg.what = 2;

    Bundle b = new Bundle();
    b.putLong("taskId", task.getTaskId());
    b.putInt("position", this.position);
    // Progress messages add the percentage from getProgress alongside the size string.
    b.putInt("percentage", task.getProgress());
    b.putString("size", new StringBuilder().append(this.parent.formatSize(task.getDownloadedBytes())).append("/").append(this.parent.formatSize(task.getTotalBytes())).toString());
    msg.obj = b;
    this.parent.activity.handler.sendMessage(msg);
  }

  public void onDownloadComplete(DownloadTask task)
  {
    Message msg = new Message();
    msg.what = 3;

    // Complete, like started, reset, cancelled and destory, carries only the task id and position,
    // with no size string.
    Bundle b = new Bundle();
    b.putLong("taskId", task.getTaskId());
    b.putInt("position", this.position);
    msg.obj = b;
    this.parent.activity.handler.sendMessage(msg);
  }

  public void onDownloadFail(DownloadTask task)
  {
    Message msg = new Message();
    msg.what = 4;

    Bundle b = new Bundle();
    b.putLong("taskId", task.getTaskId());
    b.putInt("position", this.position);
    // Failed and stopped messages carry the size string so the row can show how far the download
    // got.
    b.putString("size", new StringBuilder().append(this.parent.formatSize(task.getDownloadedBytes())).append("/").append(this.parent.formatSize(task.getTotalBytes())).toString());
    msg.obj = b;
    this.parent.activity.handler.sendMessage(msg);
  }

  public void onDownloadStop(DownloadTask task)
  {
    Message msg = new Message();
    msg.what = 5;

    Bundle b = new Bundle();
    b.putLong("taskId", task.getTaskId());
    b.putInt("position", this.position);
    b.putString("size", new StringBuilder().append(this.parent.formatSize(task.getDownloadedBytes())).append("/").append(this.parent.formatSize(task.getTotalBytes())).toString());
    msg.obj = b;
    this.parent.activity.handler.sendMessage(msg);
  }

  public void onException(DownloadTask task)
  {
  }

  public void onResetDownloadTask(DownloadTask task)
  {
    Message msg = new Message();
    msg.what = 6;

    Bundle b = new Bundle();
    b.putLong("taskId", task.getTaskId());
    b.putInt("position", this.position);
    msg.obj = b;
    this.parent.activity.handler.sendMessage(msg);
  }

  public void onCancelDownloadTask(DownloadTask task)
  {
    Message msg = new Message();
    msg.what = 7;

    Bundle b = new Bundle();
    b.putLong("taskId", task.getTaskId());
    b.putInt("position", this.position);
    msg.obj = b;
    this.parent.activity.handler.sendMessage(msg);
  }

  public void destory(DownloadTask task)
  {
    Message msg = new Message();
    // Code 8, with only the task id and position.
    msg.what = 8;

    Bundle b = new Bundle();
    b.putLong("taskId", task.getTaskId());
    b.putInt("position", this.position);
    msg.obj = b;
    this.parent.activity.handler.sendMessage(msg);
  }
}
