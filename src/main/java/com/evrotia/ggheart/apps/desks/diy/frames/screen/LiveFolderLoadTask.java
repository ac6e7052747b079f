/*
 * Loads a live folder's Cursor off the main thread and binds it to the folder as an adapter.
 * doInBackground asks the folder's Receiver to fill a list through handleCommand and takes the
 * first element as the cursor. onPostExecute and onCancelled both pass the result to bindCursor.
 * The folder is held weakly, so a folder that has been collected just ends the work, and a cursor
 * that cannot be bound is closed.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.screen;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.evrotia.core.async.Receiver;
import com.evrotia.ggheart.data.info.ScreenLiveFolderInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 加载数据
 */
class LiveFolderLoadTask extends AsyncTask<ScreenLiveFolderInfo, Void, Cursor> {
    private final WeakReference<LiveFolder> folderRef;
    /**
     * Set on the background thread and read later in bindCursor to build the adapter.
     */
    private ScreenLiveFolderInfo info;

    LiveFolderLoadTask(LiveFolder liveFolder) {
        folderRef = new WeakReference<LiveFolder>(liveFolder);
    }

    protected Cursor loadCursor(ScreenLiveFolderInfo... params) {
        LiveFolder layout = folderRef.get();
        if (layout == null) {
            return null;
        }
        info = params[0];
        Receiver receiver = layout.listener;
        if (receiver == null) {
            return null;
        }
        ArrayList<Object> list = new ArrayList<Object>();
        // The receiver answers by adding to list; if the list is still empty, no cursor was
        // produced and null is returned.
        receiver.handleCommand(this, 0, 2070, 6, info, list);
        if (list.size() > 0) {
            return (Cursor) list.get(0);
        }
        return null;
    }

    protected void bindCursor(Cursor result) {
        if (!isCancelled()) {
            if (result != null) {
                LiveFolder layout = folderRef.get();
                if (layout != null) {
                    Receiver receiver = layout.listener;
                    Cursor cursor = result;
                    Context context = layout.getContext();
                    layout.setAdapter(new FontScanCallback(receiver, context, info, cursor));
                } else {
                    // No folder is left to take this cursor, so it is closed here.
                    result.close();
                }
            }
        } else if (result != null) {
            // A cancelled task binds nothing, but the cursor it loaded must still be closed.
            result.close();
        }
    }

    @Override
    protected Cursor doInBackground(ScreenLiveFolderInfo... args) {
        return loadCursor(args);
    }

    @Override
    protected void onPostExecute(Cursor result) {
        bindCursor(result);
    }

    @Override
    protected void onCancelled(Cursor result) {
        bindCursor(result);
    }
}
