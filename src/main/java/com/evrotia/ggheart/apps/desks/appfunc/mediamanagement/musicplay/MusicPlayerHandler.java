/*
 * Applies panel updates on the handler's thread. Message 1 refreshes the playback progress and
 * schedules the next refresh, and message 2, sent by AlbumArtTask, carries a loaded cover bitmap.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * 刷新音乐播放界面的处理类
 */
class MusicPlayerHandler extends Handler {
    final MusicPlayBackPanel owner;

    MusicPlayerHandler(MusicPlayBackPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // refresh the playback progress
            case 1:
                // The value refreshProgress returns goes straight to scheduleRefresh, in the same
                // way MusicChangeReceiver does after a broadcast.
                long next = owner.refreshProgress();
                owner.scheduleRefresh(next);
                break;
            // album cover loaded
            case 2:
                // msg.obj must be a Bitmap; the wrapped cover replaces defaultAlbumCover, and
                // needRefresh is set rather than drawing anything here.
                BitmapDrawable trackCover = new BitmapDrawable((Bitmap) msg.obj);
                owner.defaultAlbumCover = trackCover;
                owner.needRefresh = true;
                break;
            default:
                break;
        }
    }
};
