/*
 * Passes the result of an API call to an optional boolean callback. On a failed response it also
 * tracks a "sdk_api_call_fail" event that carries the api name, the mapped error code and a report
 * type of 0. onFailure has an empty body, so nothing is reported unless a response arrives.
 */
package com.sy.adsdk.internal;

import kotlin.jvm.functions.Function1;

public final class ApiCallReportListener implements ApiCall.ApiCallListener {
    public final Function1 callback;

    public final String api;

    public ApiCallReportListener(Function1 callback, String api) {
        this.callback = callback;
        this.api = api;
    }

    @Override
    public void onFailure(int i, long j) {
    }

    @Override
    public void onResponse(@org.jetbrains.annotations.NotNull ApiResponse response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        // A successful response only invokes the callback with true, and no event is tracked.
        if (response.isSuccess()) {
            Function1 function1 = callback;
            if (function1 != null) {
                function1.invoke(true);
            }
        } else {
            Function1 function12 = callback;
            if (function12 != null) {
                function12.invoke(false);
            }
            String api = this.api;
            // mapErrorCode is passed 0; how that argument shapes the returned code is decided in
            // ApiResponse.
            int code = response.mapErrorCode(0);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(api, "api");
            AdEventParams adEventParams = new AdEventParams();
            adEventParams.api = api;
            adEventParams.errorCode = code;
            adEventParams.putExtra("reporttype", 0);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("sdk_api_call_fail", "eventId");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adEventParams, "params");
            EventTracker.Companion.getInstance().track("sdk_api_call_fail", adEventParams);
        }
    }
}
