// Stand-in for the AnyThink mediation host: the result of a network SDK's init.
package com.anythink.core.api;

public interface MediationInitCallback {

    void onSuccess();

    void onFail(String errorMsg);
}
