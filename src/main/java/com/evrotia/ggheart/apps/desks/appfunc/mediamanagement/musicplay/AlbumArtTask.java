/*
 * Loads the artwork for one album through MusicUtils.getArtwork and hands the bitmap to the owning
 * panel's refreshHandler as message 2, where MusicPlayerHandler stores it as the panel's cover.
 * When no artwork is found, nothing is sent and the panel keeps its current cover.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.graphics.Bitmap;
import android.os.Message;

import com.evrotia.core.mars.Widget;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util.MusicUtils;

/**
 * 
 * 获取歌曲专辑图标的任务
 *
 */
class AlbumArtTask implements Runnable {
    final long albumId;
    final long thumbSize;
    final MusicPlayBackPanel owner;

    AlbumArtTask(MusicPlayBackPanel owner, long albumId, long thumbSize) {
        this.owner = owner;
        this.albumId = albumId;
        this.thumbSize = thumbSize;
    }

    @Override
    public void run() {
        Bitmap albumCover = MusicUtils.getArtwork(Widget.context, albumId, thumbSize);

        if (albumCover != null) {
            // 2: album cover loaded
            Message message = owner.refreshHandler.obtainMessage(2, albumCover);
            // The message is obtained first but not yet queued, so clearing pending code-2
            // messages drops only older covers and leaves this new one as the only cover waiting.
            owner.refreshHandler.removeMessages(2);
            owner.refreshHandler.sendMessage(message);
        }
    }
}
