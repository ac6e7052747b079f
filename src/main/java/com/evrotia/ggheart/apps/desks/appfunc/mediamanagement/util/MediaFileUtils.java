/*
 * Static helpers for media views: they build display names with ids, refresh the active media
 * panel, and check a file before use, offering a reload of media data when the file is absent.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util;

import com.evrotia.core.mars.Widget;
import android.app.AlertDialog;
import android.content.Context;

import com.go.util.file.FileUtil;
import com.evrotia.ggheart.apps.appfunc.component.AppFuncPanel;
import com.evrotia.ggheart.apps.desks.appfunc.XViewFrame;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.MediaDetailView;
import com.evrotia.ggheart.apps.desks.appfunc.model.BaseAppModel;

import go.launcher.theme.KissMe.R;

public class MediaFileUtils {
  /**
   * Null or blank names become "unknown", so ("  ", 5) returns "unknown(5)" and ("Song", 12)
   * returns "Song(12)".
   */
  public static String formatNameWithId(String name, long id) {
    if (name == null || name.trim().length() == 0) {
      name = "unknown";
    }

    return name + "(" + id + ")";
  }

  /**
   * Only the panel currently active in the media page switcher is updated, and only when it is a
   * MediaDetailView.
   */
  public static void refreshFileView(BaseAppModel appModel) {
    XViewFrame xViewFrame = XViewFrame.getInstance();
    Widget panel = xViewFrame.getWorkspace().getMediaPanel().getPageSwitcher().getActivePanel();
    if (panel instanceof MediaDetailView) {
      ((MediaDetailView) panel).setMode(appModel.getCount());
    }
  }

  /**
   * A zero-byte file fails like a missing one, and every failed check shows the dialog as a side
   * effect before returning false.
   */
  public static boolean checkFileExists(Context context, String filePath) {
    if (FileUtil.isFileExist(filePath) && FileUtil.getFileSize(filePath) > 0) {
      return true;
    } else {
      showFileNotFoundDialog(context);
      return false;
    }
  }

  private static void showFileNotFoundDialog(Context context) {
    // The positive button runs RefreshClickListener; the negative button has no listener and only
    // closes the dialog.
    new AlertDialog.Builder(context)
        .setTitle(R.string.media_file_not_found_title)
        .setMessage(R.string.media_file_not_found_message)
        .setPositiveButton(R.string.refresh, new RefreshClickListener())
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
  }
}
