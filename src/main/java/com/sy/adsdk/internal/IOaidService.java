/*
 * Client side of a Binder interface that returns an OAID string from a remote service. OaidProxy
 * wraps an IBinder obtained elsewhere. On getOAID it sends transaction code 3 carrying only the
 * interface token, then reads any remote exception followed by the string result.
 */
package com.sy.adsdk.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOaidService extends IInterface {

    /**
     * 获取 OAID
     */
    String getOAID() throws RemoteException;


    abstract class OaidStub extends Binder implements IOaidService {

        public static final int DEFAULT_CODE = 0;

        public static class OaidProxy implements IOaidService {
            public IBinder remote;

            public OaidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getOAID() throws RemoteException {

                // Both parcels come from the pool and are recycled in the finally block, on
                // success or on exception.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                /*
                writeInterfaceToken : "com.android.creator.IdsSupplier"
                 */
                    data.writeInterfaceToken("com.android.creator.IdsSupplier");

                    if (!remote.transact(3, data, reply, 0)) {
                        int code = OaidStub.DEFAULT_CODE;
                    }
                    // Rethrows an exception the service wrote into the reply before the string is
                    // read; this read order must match the order of the service's writes.
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
