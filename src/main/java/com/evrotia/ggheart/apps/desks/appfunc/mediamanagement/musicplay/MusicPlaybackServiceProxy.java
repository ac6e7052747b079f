/*
 * Client side of the playback service's Binder interface: each method packs its arguments into a
 * Parcel, sends a blocking transaction to the remote IBinder and unpacks the reply. Every call
 * writes the same interface descriptor token first and uses a fixed transaction code from 1 to 25.
 * Each call must write and read values in exactly the order MusicPlaybackServiceStub.onTransact
 * reads and writes them. MusicPlaybackServiceStub.asInterface creates this proxy when the binder
 * is not a local object. Transport failures surface as RemoteException, and an exception recorded
 * in the reply is rethrown by readException.
 */
package com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MusicPlaybackServiceProxy implements MusicPlaybackInterface {
    /**
     * The binder passed in at construction; every call goes through it, and only the constructor
     * assigns it.
     */
    private IBinder remote;

    MusicPlaybackServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped remote binder, not this proxy, so callers that re-wrap or compare it
        // reach the service object itself.
        return remote;
    }

    @Override
    public void open(long[] list, int position) throws RemoteException {
        // Both parcels come from the system pool and go back in the finally block, so they are
        // recycled even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token lets the stub's enforceInterface reject a parcel meant for another
            // interface, so it must be exactly the descriptor the stub checks.
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            // The array goes before the position because the stub calls createLongArray and then
            // readInt; swapping them would misread both values.
            data.writeLongArray(list);
            data.writeInt(position);

            // Code 1 selects the stub's open case; flags 0 makes a two-way call that waits for the
            // service's reply.
            remote.transact(1, data, reply, 0);

            // Consumes the status header the stub writes with writeNoException and rethrows any
            // recorded exception; it has to come before any return value is read.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
       try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            remote.transact(2, data, reply, 0);
            reply.readException();
            // A boolean travels as an int: the stub writes 1 or 0, and any nonzero value reads
            // back as true.
            return (0 != reply.readInt());
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void play() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            // Codes 3 to 7 carry only the token and return nothing, so their reply holds just the
            // status header.
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void pause() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void next() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void prev() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            remote.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            remote.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getPosition() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // This is assigned only inside try; if anything throws, the exception leaves the method
        // before the return.
        long _result;
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(8, data, reply, 0);
            reply.readException();
            // The long result follows the status header, matching the stub's writeNoException then
            // writeLong for code 8.
            _result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public long getDuration() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        long _result;
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(9, data, reply, 0);
            reply.readException();
            _result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public long seek(long pos) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        long _result;
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            // The requested position is the only argument; the stub passes it straight to seek and
            // sends back the long that seek returns.
            data.writeLong(pos);

            remote.transact(10, data, reply, 0);
            reply.readException();
            _result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public String getTrackName() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result = "";
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(11, data, reply, 0);
            reply.readException();
            // readString gives null when the service wrote a null string, so callers can receive
            // null rather than text.
            _result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public String getArtistName() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result = "";
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(12, data, reply, 0);
            reply.readException();
            _result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public long getAlbumId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        long _result;
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(13, data, reply, 0);
            reply.readException();
            // The album id is read as a long after the status header, in the same way as the
            // position, duration and audio id.
            _result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public String getAlbumName() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result = "";
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(14, data, reply, 0);
            reply.readException();
            _result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public String getPath() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result = "";
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(15, data, reply, 0);
            reply.readException();
            _result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public long getAudioId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        long _result;
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(16, data, reply, 0);
            reply.readException();
            _result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void setShuffle(boolean set) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            // Encodes the flag as 1 or 0, which the stub's case 17 turns back into a boolean with
            // 0 != readInt().
            data.writeInt(set ? 1 : 0);

            remote.transact(17, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean isShuffle() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result = false;
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(18, data, reply, 0);
            reply.readException();
            _result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public void setRepeatMode(int mode) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            // The mode is sent as a raw int without any range check on this side; what each value
            // means is up to the service.
            data.writeInt(mode);

            remote.transact(19, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getRepeatMode() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result = 0;
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(20, data, reply, 0);
            reply.readException();
            // The int after the status header is the service's current repeat mode.
            _result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public int getQueueIndex() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result = 0;
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(21, data, reply, 0);
            reply.readException();
            // The queue index comes back as a plain int in the same layout as the repeat mode.
            _result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

    @Override
    public long[] getQueue() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        long[] _result = null;
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            remote.transact(22, data, reply, 0);
            reply.readException();
            // createLongArray allocates a new array sized from the length in the reply and yields
            // null when the service wrote a null array.
            _result = reply.createLongArray();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return _result;
    }

    @Override
    public void enqueue(long[] list) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            // writeLongArray records the length before the elements, and the stub's
            // createLongArray uses that length to size its copy.
            data.writeLongArray(list);

            remote.transact(23, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void removeFromQueue(long id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");
            // The single id is the whole payload for code 24, and the call returns nothing beyond
            // the status header.
            data.writeLong(id);

            remote.transact(24, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public long getSleepTime() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        long _result;
        try {
            data.writeInterfaceToken("com.evrotia.ggheart.apps.desks.appfunc.mediamanagement.musicplay.IMusicPlaybackService");

            // Code 25 is the highest code the stub handles; any other code falls through to
            // Binder's default handling there.
            remote.transact(25, data, reply, 0);
            reply.readException();
            _result = reply.readLong();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

}
