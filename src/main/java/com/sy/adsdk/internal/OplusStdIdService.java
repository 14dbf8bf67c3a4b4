/*
 * Client proxy for a Binder interface whose queryStdId sends three strings and returns one string.
 * OplusStdIdProxy writes the interface token, then p0, p1 and p2, and calls transaction code 1 on
 * the wrapped IBinder. It then rethrows any remote exception from the reply and reads the string
 * result, recycling both parcels in finally.
 */
package com.sy.adsdk.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public interface OplusStdIdService extends IOplusInterface {

    abstract class OplusStdIdStub extends android.os.Binder implements OplusStdIdService {

        public static final int DEFAULT_CODE = 0;

        public static class OplusStdIdProxy implements OplusStdIdService {

            public IBinder remote;

            public OplusStdIdProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String queryStdId(String p0, String p1, String p2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oplus.stdid.IStdID");
                    // The write order is the wire order, so swapping these writes changes which
                    // value the service reads as each argument.
                    data.writeString(p0);
                    data.writeString(p1);
                    data.writeString(p2);

                    if (!remote.transact(1, data, reply, 0)) {
                        int code = OplusStdIdStub.DEFAULT_CODE;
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
