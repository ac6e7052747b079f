/*
 * Links the panel to the playback service. On connect it wraps the binder through
 * MusicPlaybackServiceStub.asInterface, stores it on the panel and plays the current track; on
 * disconnect it clears the reference.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 连接音乐播放服务
 */
class PlaybackServiceConnection implements ServiceConnection {
    final MusicPlayBackPanel owner;

    PlaybackServiceConnection(MusicPlayBackPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // playbackService is assigned before playCurrentTrack is called, so that call can already
        // reach the service.
        owner.playbackService = MusicPlaybackServiceStub.asInterface(service);
        owner.playCurrentTrack();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        // After a disconnect the field stays null until onServiceConnected runs again.
        owner.playbackService = null;
    }
}
