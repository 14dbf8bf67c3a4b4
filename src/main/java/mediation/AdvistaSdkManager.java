package mediation;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;

import java.util.Map;

import sdk.AdvistaSdk;

/**
 * Starts the Advista SDK once for both Advista adapters. The adapters read initialized to decide
 * whether a load must wait for init.
 */
public class AdvistaSdkManager extends ATInitMediation {

    public static volatile boolean initialized;

    private static final AdvistaSdkManager INSTANCE = new AdvistaSdkManager();

    public static AdvistaSdkManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void initSDK(Context context, Map<String, Object> serviceExtra, MediationInitCallback callback) {
        String appId = getStringFromMap(serviceExtra, "app_id");
        if (TextUtils.isEmpty(appId)) {
            callback.onFail("app_id is empty");
            return;
        }
        AdvistaSdk.getInstance().init(context, appId);
        initialized = true;
        callback.onSuccess();
    }
}
