/*
 * Binder interface for a remote service that reports whether an ID is supported and returns that
 * ID string. The nested proxy turns each call into one transaction on the wrapped IBinder. Each
 * proxy call obtains request and reply Parcels, writes the interface token and transacts. It then
 * rethrows any remote exception via readException, reads the result and recycles both Parcels in
 * finally.
 */
package com.sy.adsdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    boolean isSupported() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class OaidServiceStub extends Binder implements OaidService {
        /**
         * Flags value 0 passed to transact, meaning an ordinary call that waits for the reply.
         */
        public static final int DEFAULT_CODE = 0;

        public static class OaidServiceProxy implements OaidService {
            public IBinder remote;

            public OaidServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean isSupport;
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    if (!this.remote.transact(1, data, reply, OaidServiceStub.DEFAULT_CODE)) {
                        ;
                    }

                    reply.readException();
                    // Any non-zero int in the reply counts as supported.
                    isSupport = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return isSupport;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String oaid;
                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // Transaction code 3 fetches the ID; the reply string may be null if the
                    // service wrote none.
                    if (!this.remote.transact(3, data, reply, OaidServiceStub.DEFAULT_CODE)) {
                        ;
                    }

                    reply.readException();
                    oaid = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return oaid;
            }
        }
    }
}
