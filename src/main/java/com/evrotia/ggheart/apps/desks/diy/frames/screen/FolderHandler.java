/*
 * Handles messages for the folder editing screen, keyed by msg.what: a no-room toast, data ready,
 * finish with a result, a change in the checked count, rename, and an OK-button refresh. It reads
 * and writes the activity's fields directly; the no-argument constructor binds it to the looper of
 * the creating thread, so these view updates run on that thread.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.os.Handler;
import android.os.Message;

import com.evrotia.ggheart.apps.desks.diy.GoLauncher;

import go.launcher.theme.KissMe.R;

/*
       文件夹handler
 */
class FolderHandler extends Handler {
    final ScreenModifyFolderActivity activity;

    FolderHandler(ScreenModifyFolderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                CellUtils.showToast(R.string.tab_add_no_more_room, activity);
                return;
            case 1:
                activity.adapter.setData(activity.items, activity.checked);
                //数据加载完成
                activity.refreshPages();
                return;
            case 2:
                activity.refreshPages();
                // Only a newly created folder notifies the launcher. The dock path sends one
                // message; the other path sends two, and the second carries the folder id.
                if (activity.isNewFolder) {
                    if (activity.isFromDock) {
                        GoLauncher.sendMessage(this, 6000, 9004, 0, activity.extraData,
                                null);
                    } else {
                        GoLauncher.sendMessage(this, 1000, 9004, 0, activity.extraData, null);
                        GoLauncher.sendMessage(this,
                                1000,
                                2075,
                                1001,
                                Long.valueOf(activity.folderId), null);
                    }
                }
                activity.setResult(-1);
                activity.finish();
                return;
            case 3:
                // An arg1 of -1 means an item was unchecked; any other value counts as a check.
                if (msg.arg1 == -1) {
                    ScreenModifyFolderActivity             folder           = activity;
                    folder.checkedCount--;
                } else {
                    ScreenModifyFolderActivity             folder2 = activity;
                    folder2.checkedCount++;
                }
                // A new folder needs at least two checked items, and folderType 1 needs at least
                // one. For example, a new folder with one item checked leaves OK disabled, and two
                // enable it.
                if ((activity.isNewFolder && activity.checkedCount <= 1) || (activity
                        .folderType == 1 && activity.checkedCount < 1)) {
                    activity.okButton.setEnabled(false);
                    activity.okButton.setTextColor(-4605511);
                } else {
                    activity.okButton.setEnabled(true);
                    activity.okButton.setTextColor(-13355980);
                }
                // limitReached is recomputed only for folderType 1 or a new folder; for any other
                // folder it keeps its last value.
                if (activity.folderType == 1) {
                    activity.limitReached = activity.checkedCount >= activity.maxItems[0];
                } else if (activity.isNewFolder) {
                    activity.limitReached = activity.maxItems[0] < 1;
                }
                return;
            case 4:
                activity.renameFolder((String) activity.nameField.getText());
                return;
            case 5:
                // OK stays enabled unless this is a system folder with nothing checked; the
                // disable path then falls through to the empty default.
                if (!activity.isSystem || activity.checkedCount > 0) {
                    activity.okButton.setEnabled(true);
                    activity.okButton.setTextColor(-13355980);
                    return;
                }
                activity.okButton.setEnabled(false);
                activity.okButton.setTextColor(-4605511);
            default:
        }
    }
}
