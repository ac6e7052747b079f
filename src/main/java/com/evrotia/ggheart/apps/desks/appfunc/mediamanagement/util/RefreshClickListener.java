/*
 * Dialog button listener that asks the app function manager to reload media data; MediaFileUtils
 * attaches it as the missing-file dialog's positive button.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util;

import android.content.DialogInterface;

import com.evrotia.ggheart.apps.appfunc.manager.AppFuncManager2;
import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;

final class RefreshClickListener implements DialogInterface.OnClickListener {
  /**
   * which is ignored, so any button bound here reloads; nothing happens while the container
   * returns no manager.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppFuncManager2 manager = AppFuncContainer.getAppFuncManager();
    if (manager != null) {
      manager.reloadMediaData();
    }
  }
}
