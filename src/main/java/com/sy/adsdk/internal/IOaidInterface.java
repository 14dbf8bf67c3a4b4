/*
 * Client-side Binder proxy for a remote OAID service. Proxy wraps a given IBinder and fetches the
 * identifier with one synchronous transaction that takes no arguments.
 */
package com.sy.adsdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidInterface extends IInterface {
    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IOaidInterface {
        public static final int TRANSACTION_getOAID = 0;

        public static class Proxy implements IOaidInterface {
            public IBinder remote;

            public Proxy(IBinder obj) {
                this.remote = obj;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // Only the interface token is written, since the call has no parameters; the
                    // remote stub checks this token before answering.
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    if (!this.remote.transact(1, data, _reply, 0)) {
                        int unused = Stub.TRANSACTION_getOAID;
                    }
                    // A remote-side exception recorded in the reply is rethrown here before the
                    // OAID string is read. The finally block recycles both parcels.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
