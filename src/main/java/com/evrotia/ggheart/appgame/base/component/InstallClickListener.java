/*
 * Click handler for a finished download. If the saved file exists, it opens the file through the
 * adapter when the extension is apk, and otherwise shows a short toast.
 */
package com.evrotia.ggheart.appgame.base.component;

import android.view.View;
import android.widget.Toast;

import go.launcher.theme.KissMe.R;

import java.io.File;

class InstallClickListener
  implements View.OnClickListener
{
  final DownloadAdapter parent;
  final DownloadItem item;

  InstallClickListener(DownloadAdapter parent, DownloadItem item)
  {
    this.parent = parent;
    this.item = item;
  }

  public void onClick(View v)
  {
    File file = new File(this.item.filePath);

    // The extension is the text after the last dot, so a name with no dot yields the whole name
    // and is not apk. A missing file does nothing.
    String[] items = file.getName().split("\\.");
    String extension = items[(items.length - 1)];
    if (file.exists())
    {
      if (!extension.equals("apk"))
      {
        Toast.makeText(this.parent.activity, this.parent.activity.getString(R.string.download_manager_cannot_be_installed), 500).show();
      }
      else
      {
        this.parent.openApk(file);
      }
    }
  }
}
