/*
 * Package-private callback that is handed a DelayedRunnable through its single method.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

interface FolderDataCallback {
    void onDataLoaded(DelayedRunnable runnable);
}
