package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.avsignalling.V2NIMSignallingService;
import com.netease.nimlib.sdk.v2.setting.V2NIMSettingService;
import com.netease.nimlib.sdk.v2.user.V2NIMUserService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IM SDK's NIMClient: the SDK version, and a class-to-instance map of in-memory
 * services (login, user, setting, signalling) that keep their state in this process. No IM server is reached.
 */
public final class NIMClient {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile StatusBarNotificationConfig statusBarNotificationConfig;

    static {
        SERVICES.put(V2NIMLoginService.class, new V2NIMLoginService());
        SERVICES.put(V2NIMUserService.class, new V2NIMUserService());
        SERVICES.put(V2NIMSettingService.class, new V2NIMSettingService());
        SERVICES.put(V2NIMSignallingService.class, new V2NIMSignallingService());
    }

    private NIMClient() {
    }

    public static String getSDKVersion() {
        return "1.0.0";
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) SERVICES.get(clazz);
    }

    /** The account of the current login (set by the login service), or null. */
    public static String getCurrentAccount() {
        return getService(V2NIMLoginService.class).currentAccount();
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarNotificationConfig = config;
    }

    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return statusBarNotificationConfig;
    }
}
