package com.sy.adsdk.internal;

import android.os.IInterface;
import android.os.RemoteException;

/** The OPPO-family standard id service: an id by the app's package, its signature and the id type. */
public interface IOplusInterface extends IInterface {
    String queryStdId(String packageName, String signature, String type) throws RemoteException;
}
