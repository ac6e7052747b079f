/*
 * Binder contract of the music playback service, in which every method may throw RemoteException
 * when called across processes. MusicPlaybackService provides methods of the same names, and its
 * Javadoc documents the behavior. The last three methods have default bodies that always throw, so
 * they work only in an implementation that overrides them.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 音乐播放服务接口，binder 描述符为
 * com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService。
 * 前面的方法按 MusicPlaybackServiceStub/Proxy 的传输码排列；最后三个只在同一进程内可用。
 */
public interface MusicPlaybackInterface extends IInterface {
	/**
	 * position indexes into list; MusicPlaybackService clamps it to the list's bounds.
	 */
	void open(long[] list, int position) throws RemoteException;

	boolean isPlaying() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void next() throws RemoteException;

	void prev() throws RemoteException;

	void stop() throws RemoteException;

	/**
	 * MusicPlaybackService returns -1 here and from getDuration while nothing is prepared.
	 */
	long getPosition() throws RemoteException;

	long getDuration() throws RemoteException;

	long seek(long pos) throws RemoteException;

	String getTrackName() throws RemoteException;

	String getArtistName() throws RemoteException;

	long getAlbumId() throws RemoteException;

	String getAlbumName() throws RemoteException;

	String getPath() throws RemoteException;

	long getAudioId() throws RemoteException;

	void setShuffle(boolean shuffle) throws RemoteException;

	boolean isShuffle() throws RemoteException;

	/**
	 * Mode values follow the service: 0 off, 1 one track, 2 whole queue.
	 */
	void setRepeatMode(int mode) throws RemoteException;

	int getRepeatMode() throws RemoteException;

	int getQueueIndex() throws RemoteException;

	long[] getQueue() throws RemoteException;

	void enqueue(long[] list) throws RemoteException;

	void removeFromQueue(long id) throws RemoteException;

	/**
	 * MusicPlaybackService always answers -1.
	 */
	long getSleepTime() throws RemoteException;

	/**
	 * Default bodies throw, so an implementation that does not override these reports failure to
	 * the caller rather than ignoring the call.
	 */
	default void setPlaylistId(long id) throws RemoteException {
		throw new RemoteException("in-process only");
	}

	default String getPlaylistName() throws RemoteException {
		throw new RemoteException("in-process only");
	}

	default long getQueueId() throws RemoteException {
		throw new RemoteException("in-process only");
	}
}
