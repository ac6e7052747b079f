/*
 * Service side of the playback Binder interface: a concrete subclass implements the
 * MusicPlaybackInterface methods. onTransact decodes each incoming code from 1 to 25, checks the
 * interface token, reads the arguments, calls the matching method and writes the result.
 * asInterface turns an IBinder into a MusicPlaybackInterface, returning the service object itself
 * within the same process and a MusicPlaybackServiceProxy otherwise. The codes and the order of
 * values here must stay aligned with the proxy.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MusicPlaybackServiceStub extends Binder implements MusicPlaybackInterface {

    public MusicPlaybackServiceStub() {
        // Attaching this object under the descriptor lets queryLocalInterface in asInterface find
        // it, so in-process callers skip parceling altogether.
        attachInterface(this, "com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
    }

    /**
     * Cast an IBinder object into an IMusicPlaybackService interface, generating
     * a proxy if needed.
     */
    public static MusicPlaybackInterface asInterface(IBinder obj) {
        // A null binder yields null rather than a proxy around nothing.
        if (obj == null) {
            return null;
        }
        // queryLocalInterface returns the object attached under this descriptor when the binder is
        // local, and null for a remote binder.
        IInterface iin = obj.queryLocalInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
        // The instanceof check guards the cast in case an object of another type was attached
        // under the same descriptor string.
        if (iin != null && iin instanceof MusicPlaybackInterface) {
            return (MusicPlaybackInterface) iin;
        }
        // Each call with a remote binder builds a fresh proxy; a proxy holds nothing but the
        // binder, so several can wrap the same one.
        return new MusicPlaybackServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        // Local callers get this Binder object itself.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // INTERFACE_TRANSACTION is the framework's descriptor query; replying with the
            // descriptor tells remote callers which interface this binder serves.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                return true;
            }

            case 1: {
                // enforceInterface checks the token the proxy wrote first and throws
                // SecurityException on a mismatch, so a parcel for another interface never reaches
                // open.
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                long[] _arg0;
                // Arguments are read in the order the proxy wrote them: first the id array, then
                // the position.
                _arg0 = data.createLongArray();
                int _arg1;
                _arg1 = data.readInt();
                open(_arg0, _arg1);
                // The status header is written before any result so that the proxy's readException
                // consumes it first.
                reply.writeNoException();
                return true;
            }

            case 2: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                boolean _result = isPlaying();
                reply.writeNoException();
                // Booleans go out as 1 or 0; the proxy reads any nonzero int as true.
                reply.writeInt(_result ? 1 : 0);
                return true;
            }

            case 3: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                play();
                reply.writeNoException();
                return true;
            }

            case 4: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                pause();
                reply.writeNoException();
                return true;
            }

            case 5: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                next();
                reply.writeNoException();
                return true;
            }

            case 6: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                prev();
                reply.writeNoException();
                return true;
            }

            case 7: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                stop();
                reply.writeNoException();
                return true;
            }

            case 8: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                long _result = getPosition();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }

            case 9: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                long _result = getDuration();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }

            case 10: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                // The position is read inline and handed to seek, and the returned long is written
                // after the status header.
                long _result = seek(data.readLong());
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }

            case 11: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                String _result = getTrackName();
                reply.writeNoException();
                // writeString accepts null, so a null name reaches the proxy as null.
                reply.writeString(_result);
                return true;
            }

            case 12: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                String _result = getArtistName();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }

            case 13: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                long _result = getAlbumId();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }

            case 14: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                String _result = getAlbumName();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }

            case 15: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                String _result = getPath();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }

            case 16: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                long _result = getAudioId();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }

            case 17: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                boolean _arg0;
                // Any nonzero int becomes true, mirroring the 1 or 0 the proxy's setShuffle
                // writes.
                _arg0 = (0 != data.readInt());
                setShuffle(_arg0);
                reply.writeNoException();
                return true;
            }

            case 18: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                boolean _result = isShuffle();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }

            case 19: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                int _arg0;
                // The repeat mode is forwarded as received; any validation is left to
                // setRepeatMode.
                _arg0 = data.readInt();
                setRepeatMode(_arg0);
                reply.writeNoException();
                return true;
            }

            case 20: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                int _result = getRepeatMode();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case 21: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                int _result = getQueueIndex();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case 22: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                long[] _result = getQueue();
                reply.writeNoException();
                // writeLongArray also accepts a null queue, which the proxy's createLongArray
                // reads back as null.
                reply.writeLongArray(_result);
                return true;
            }

            case 23: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                long[] _arg0;
                // createLongArray builds a new array sized from the length the proxy's
                // writeLongArray recorded.
                _arg0 = data.createLongArray();
                enqueue(_arg0);
                reply.writeNoException();
                return true;
            }

            case 24: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                long _arg0;
                _arg0 = data.readLong();
                removeFromQueue(_arg0);
                reply.writeNoException();
                return true;
            }

            case 25: {
                data.enforceInterface("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
                long _result = getSleepTime();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
        }
        // Codes other than 1 to 25 and INTERFACE_TRANSACTION go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

}
