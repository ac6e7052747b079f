/*
 * Relays binding events for the music playback service. It publishes the service's interface in
 * MusicUtils.musicService and forwards each event to an optional client connection.
 * MusicUtils.unbindFromService nulls that client so events are no longer forwarded.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.MusicPlaybackServiceStub;

// ServiceConnection for MusicService
class MusicServiceConnection implements ServiceConnection {
  // Client connection
  ServiceConnection clientConnection;

  /**
   * callback may be null; both event methods check before forwarding.
   */
  MusicServiceConnection(ServiceConnection callback) {
    clientConnection = callback;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder service) {
    // Stored before forwarding, so the client's callback can already use MusicUtils.musicService.
    MusicUtils.musicService = MusicPlaybackServiceStub.asInterface(service);
    if (clientConnection != null) {
      clientConnection.onServiceConnected(className, service);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    // Forwards before clearing, so the client still sees the old interface during its callback.
    if (clientConnection != null) {
      clientConnection.onServiceDisconnected(className);
    }
    MusicUtils.musicService = null;
  }
}
