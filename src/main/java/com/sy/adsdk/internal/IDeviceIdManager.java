/*
 * Client-side Binder proxy for a remote device ID service. Proxy wraps an IBinder obtained
 * elsewhere and turns each query call into one synchronous Parcel transaction.
 */
package com.sy.adsdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdManager extends IInterface {
    String query(String str) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdManager {
        public static final int TRANSACTION_query = 0;

        public static class Proxy implements IDeviceIdManager {
            public IBinder remote;

            public Proxy(IBinder obj) {
                this.remote = obj;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String query(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token must match the token the remote stub enforces, and the
                    // key is the only argument written.
                    data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    data.writeString(key);
                    if (!this.remote.transact(2, data, reply, 0)) {
                        int unused = Stub.TRANSACTION_query;
                    }
                    // readException rethrows any exception the remote side wrote into the reply
                    // before the string result is read. The finally block recycles both parcels on
                    // every path.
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
