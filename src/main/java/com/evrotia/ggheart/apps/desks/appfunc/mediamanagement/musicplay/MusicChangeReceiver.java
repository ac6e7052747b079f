/*
 * Reacts to the media_play_changed broadcast by updating the owning panel. When the extras mark
 * playback as over, it resets the panel. Otherwise it reloads the track details only if the audio
 * id changed, and then it refreshes the progress and schedules the next refresh.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.ggheart.apps.desks.appfunc.AppFuncContainer;

/**
 * 接收音乐信息改变广播类
 */
class MusicChangeReceiver extends BroadcastReceiver {
    final MusicPlayBackPanel owner;

    MusicChangeReceiver(MusicPlayBackPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("media_play_changed")) {
            boolean playOver = intent.getExtras().getBoolean("playover");
            if (playOver) {
                owner.resetPlaybackState();
            } else {
                long audioId = intent.getExtras().getLong("audioId");
                // Comparing with currentDbId skips the recent-app update, the file lookup and the
                // service refresh when a broadcast repeats the current track's id.
                if (audioId != owner.currentDbId) {
                    owner.currentDbId = audioId;
                    AppFuncContainer.getRecentAppHelper().setCurrentAudioId(owner.currentDbId);
                    owner.findCurrentAudioFile();
                    owner.refreshFromService(true);
                }
                // This runs for every broadcast that is not a play-over, whether or not the track
                // changed; the value refreshProgress returns is passed straight to
                // scheduleRefresh.
                long next = owner.refreshProgress();
                owner.scheduleRefresh(next);
            }
        }
    }
};
