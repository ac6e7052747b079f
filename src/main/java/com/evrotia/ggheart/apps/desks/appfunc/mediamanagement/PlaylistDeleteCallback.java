/*
 * Adapts the playlist deletion result back to its PlaylistPage by forwarding both result lists to
 * onFilesRemoved.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement;

import java.util.ArrayList;

class PlaylistDeleteCallback implements MediaActionListener {
    final PlaylistPage owner;

    PlaylistDeleteCallback(PlaylistPage page) {
        owner = page;
    }

    @Override
    public void onEvent(Object... params) {
        // Events without exactly two parameters are dropped. The first is taken as the deleted ids
        // and the second as the failed files.
        if ((params != null) && (params.length == 2)) {
            ArrayList deletedIds = (ArrayList) params[0];
            ArrayList failedFiles = (ArrayList) params[1];
            owner.onFilesRemoved(deletedIds, failedFiles);
        }
    }
}
