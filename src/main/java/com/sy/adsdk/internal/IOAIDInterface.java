/*
 * Binder interface with a client-side Proxy that asks a remote service for a support flag and an
 * identifier string. Each Proxy method obtains request and reply Parcels and writes the interface
 * descriptor. It then makes a synchronous transact call with its transaction code, rethrows any
 * exception the remote side reported, and reads the result. Both Parcels are recycled in a finally
 * block.
 */
package com.sy.adsdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** 华硕设备 OAID（补充设备 ID）服务接口，封装通过 AIDL 获取华硕设备的补充标识。 */
public interface IOAIDInterface extends IInterface {

    boolean isSupported() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IOAIDInterface {

        public static final int RESERVED;

        static {
            RESERVED = 0;
        }

        /**
         * The remote service checks this interface token, so it must match the descriptor the
         * service declares.
         */
        private static final String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

        static final int TRANSACTION_isSupported = 1;

        static final int TRANSACTION_getOAID = 3;

        public static class Proxy implements IOAIDInterface {

            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(TRANSACTION_isSupported, data, reply, 0)) {
                        int reserved = Stub.RESERVED;
                    }
                    // readException must come before the result is read. It turns an exception
                    // that the remote side wrote into the reply into a thrown exception.
                    reply.readException();
                    // The service replies with an int, and any nonzero value counts as supported.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!remote.transact(TRANSACTION_getOAID, data, reply, 0)) {
                        int reserved = Stub.RESERVED;
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
