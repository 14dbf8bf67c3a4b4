/*
 * Binder interface for a remote device-ID service, with a client-side proxy. Each OaidProxy call
 * writes the interface token and sends a transaction, code 1 for getOAID and 3 for isSupported. It
 * then rethrows any remote exception through readException and reads the reply. Both parcels are
 * recycled in finally, whether the call returns or throws.
 */
package com.sy.adsdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService2 extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupported() throws RemoteException;

    abstract class OaidStub extends Binder implements OaidService2 {
        public static final int defaultCode;

        static {
            defaultCode = 0;
        }

        public static class OaidProxy implements OaidService2 {
            /**
             * Binder of the remote service; every proxy call transacts on it.
             */
            public IBinder remote;
            public OaidProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    if (!this.remote.transact(3, obtain, obtain2, 0)) {
                        int i = OaidStub.defaultCode;
                    }
                    obtain2.readException();
                    // Any non-zero int in the reply counts as supported.
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, as IInterface requires.
                return this.remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    if (!this.remote.transact(1, obtain, obtain2, 0)) {
                        int i = OaidStub.defaultCode;
                    }
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
