/*
 * Static helpers around the music playback service and the media store: bind and unbind, format
 * durations, load album artwork, and start, queue or sort tracks. musicService is the shared
 * remote interface set by MusicServiceConnection after bindToService. Playback and queue calls do
 * nothing while it is null and swallow RemoteException. currentQueueId and currentPlaylistName are
 * public state that gates enqueueTracks.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import com.go.util.DatabaseHelper2;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.MusicPlaybackInterface;
import com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.MusicPlaybackService;

import go.launcher.theme.KissMe.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class MusicUtils {
  /**
   * Null before connection and after unbind or disconnect; callers must check it.
   */
  public static MusicPlaybackInterface musicService = null;

  /**
   * Only the latest connection is held, so unbindFromService releases just that one.
   */
  private static MusicServiceConnection serviceConnection;

  private final static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
  private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
  public static long currentQueueId = 0;
  public static String currentPlaylistName = null;

  public static void bindToService(Context context, ServiceConnection callback) {
    try {
      // Started first because bindService gets flag 0, which does not create the service; a
      // started service also keeps running after unbinding.
      context.startService(new Intent(context, MusicPlaybackService.class));
      serviceConnection = new MusicServiceConnection(callback);
      context.bindService((new Intent()).setClass(context,
          MusicPlaybackService.class), serviceConnection, 0);
    } catch (Exception e) {
      Log.e("MusicUtils", "Failed to bind to service");
    }
  }

  public static void unbindFromService(Context context) {
    if (serviceConnection != null) {
      context.unbindService(serviceConnection);
      // Detaches the client, then nulls musicService at once, since an explicit unbind does not
      // trigger onServiceDisconnected.
      serviceConnection.clientConnection = null;
      serviceConnection = null;
      musicService = null;
    }
  }

  public static String makeTimeString(Context context, long secs) {
    StringBuilder sFormatBuilder = new StringBuilder();
    Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());
    Object[] sTimeArgs = new Object[5];

    // Below 3600 seconds the short format is used, from 3600 up the long one.
    String durationformat = context.getString(secs < 3600 ?
        R.string.durationformatshort : R.string.durationformatlong);

    sFormatBuilder.setLength(0);

    final Object[] timeArgs = sTimeArgs;
    // Arguments are hours, total minutes, minutes within the hour, total seconds, seconds within
    // the minute: 3725 gives 1, 62, 2, 3725, 5, and 125 gives 0, 2, 2, 125, 5.
    timeArgs[0] = secs / 3600;
    timeArgs[1] = secs / 60;
    timeArgs[2] = (secs / 60) % 60;
    timeArgs[3] = secs;
    timeArgs[4] = secs % 60;

    return sFormatter.format(durationformat, timeArgs).toString();
  }

  /**
   * Negative ids mean none. Without an album id it tries the song's own artwork, returning null if
   * the song id is also negative. With an album id it decodes the album-art stream and only falls
   * back to a file descriptor when the stream is not found.
   */
  public static Bitmap getArtwork(Context context, long songid, long albumid) {
    if (albumid < 0) {
      if (songid < 0) {
        return null;
      }

      Bitmap bm = getArtworkFromDescriptor(context, songid, -1);
      if (bm != null) {
        return bm;
      }
    } else {
      ContentResolver res = context.getContentResolver();

      Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
      if (uri != null) {
        InputStream in = null;
        try {
          in = res.openInputStream(uri);
          return BitmapFactory.decodeStream(in, null, sBitmapOptions);
        } catch (FileNotFoundException ex) {
          // albumid is not negative here, so the helper rereads the same album URI through a
          // descriptor, not the song path.
          Bitmap bm = getArtworkFromDescriptor(context, songid, albumid);
          if (bm != null) {
            // A bitmap with no known config is copied to RGB_565.
            if (bm.getConfig() == null) {
              bm = bm.copy(Bitmap.Config.RGB_565, false);
            }
            return bm;
          }
        } finally {
          // Runs on every path, including the successful return; close errors are ignored.
          try {
            if (in != null) {
              in.close();
              in = null;
            }
          } catch (IOException ex) {
          }
        }
      }
    }

    return null;
  }

  /**
   * Throws only if both ids are negative, which getArtwork never passes. A negative album id
   * selects the per-song path ending in the song id and "/albumart"; otherwise the album-art URI
   * is used. Open and decode errors yield null.
   */
  private static Bitmap getArtworkFromDescriptor(Context context, long songid, long albumid) {
    if (albumid < 0 && songid < 0) {
      throw new IllegalArgumentException("Must specify an album or a song id");
    }

    Bitmap bm = null;

    try {
      if (albumid < 0) {
        Uri uri = Uri.parse("content://media/external/audio/media/" + songid + "/albumart");
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        if (pfd != null) {
          bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
          pfd.close();
        }
      } else {
        Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        if (pfd != null) {
          bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
          pfd.close();
        }
      }
    } catch (IllegalStateException ex) {
    } catch (FileNotFoundException ex) {
    } catch (IOException ex) {
    }

    return bm;
  }

  /**
   * No-op for an empty list or unbound service. If position is valid and the service is already on
   * list[position], the list is enqueued and play resumes without reopening. Otherwise the
   * position is clamped, e.g. 5 with three tracks becomes 2 and -1 becomes 0, and the list is
   * opened there.
   */
  public static void playAtPosition(long[] list, int position) {
    if (list.length == 0 || musicService == null) {
      return;
    }
    try {
      if (position >= 0 && position < list.length
          && musicService.getAudioId() == list[position]) {
        musicService.enqueue(list);
        musicService.play();
      } else {
        if (position < 0)
          position = 0;
        if (position > list.length - 1)
          position = list.length - 1;
        musicService.open(list, position);
        musicService.play();
      }
    } catch (RemoteException ex) {
    }
  }

  /**
   * Type 5 enqueues only when the service's playlist name equals currentPlaylistName, and 9 only
   * when its queue id equals currentQueueId. A null service name never matches, and other types
   * enqueue nothing.
   */
  public static void enqueueTracks(int actionType, long[] list) {
    if (musicService != null) {
      try {
        boolean shouldEnqueue = false;
        if (actionType == 5) {
          String name = musicService.getPlaylistName();
          if (name != null && name.equals(currentPlaylistName)) {
            shouldEnqueue = true;
          }
        } else if (actionType == 9) {
          if (musicService.getQueueId() == currentQueueId) {
            shouldEnqueue = true;
          }
        }
        if (shouldEnqueue) {
          musicService.enqueue(list);
        }
      } catch (RemoteException ex) {
      }
    }
  }

  /**
   * Type 0 orders by getTitle ascending and 1 by getModifiedDate descending; any other type leaves
   * the list unchanged.
   */
  public static void sortTracks(int sortType, ArrayList tracks) {
    // Sort the list
    switch (sortType) {
      case 0:
        DatabaseHelper2.sort(tracks, "getTitle", null, null, "ASC");
        break;

      case 1:
        DatabaseHelper2.sort(tracks, "getModifiedDate", null, null, "DESC");
        break;
    }
  }
}
