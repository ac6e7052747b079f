/*
 * Builds the shortcut list on a background thread under syncLock, so the adapter's getCount waits
 * until the build is done. After sorting by title, it appends one false check state per shortcut
 * and posts message 1000 to the handler. It posts nothing if checkStates is null.
 */
package com.evrotia.ggheart.apps.desks.settings;

import android.os.Message;

class LauncherActionLoadThread extends Thread {
    
    final LauncherActionList list;
    
    LauncherActionLoadThread(LauncherActionList list, String name) {
        super(name);
        this.list = list;
    }
    
    @Override
    public void run() {
        synchronized (list.syncLock) {
            list.buildShortcuts();
            // The adapter may not be attached yet, in which case there is nothing to notify.
            if (list.listAdapter != null) {
                list.listAdapter.notifyDataSetChanged();
            }
            list.sortShortcutsByTitle();
            int nItem = list.shortcutList.size();
            if (list.checkStates != null) {
                for (int i = 0; i < nItem; i++) {
                    // Check states are appended, not reset, so their indices match the sorted list
                    // only if checkStates starts empty.
                    list.checkStates.add(false);
                }
                Message msg = new Message();
                msg.what = 1000;
                list.handler.sendMessage(msg);
            }
        }
    }
}
