/*
 * Holds the string keys and fixed values used when building report payloads, so every event writes
 * the same field names. The class has only a private constructor and one INSTANCE, and every
 * member is a compile-time constant read statically. Most entries are map keys; PLATFORM and the
 * ACTION_TYPE_ and PAGE_TYPE_ entries are values placed under a key rather than keys themselves.
 */
package com.netease.yunxin.kit.xkitbase.report;

import org.jetbrains.annotations.NotNull;

public final class EventConstants {

    @NotNull
    public static final EventConstants INSTANCE = new EventConstants();

    @NotNull
    public static final String PLATFORM = "Android";

    @NotNull
    public static final String KEY_APP_VERSION = "appVer";

    @NotNull
    public static final String KEY_APP_NAME = "appName";

    @NotNull
    public static final String KEY_APP_KEY = "appKey";

    @NotNull
    public static final String KEY_PACKAGE_ID = "packageId";

    @NotNull
    public static final String KEY_PLATFORM = "platform";

    @NotNull
    public static final String KEY_IM_VERSION = "imVersion";

    @NotNull
    public static final String KEY_DEVICE_MANUFACTURER = "manufacturer";

    @NotNull
    public static final String KEY_OS_VERSION = "osVer";

    @NotNull
    public static final String KEY_DEVICE_MODEL = "model";

    @NotNull
    public static final String KEY_NERTC_VERSION = "nertcVersion";

    @NotNull
    public static final String KEY_SERVER_COST = "serverCost";

    @NotNull
    public static final String KEY_COST_TIME = "costTime";

    /**
     * Under this key EventCommonFields stores the params map serialized to a single JSON string.
     */
    @NotNull
    public static final String KEY_EVENT_PARAM = "params";

    @NotNull
    public static final String KEY_PAGE_NAME = "pageName";

    @NotNull
    public static final String KEY_PRE_PAGE_NAME = "prePageName";

    @NotNull
    public static final String KEY_CHANNEL = "channel";

    @NotNull
    public static final String KEY_EXTRA = "extra";

    @NotNull
    public static final String KEY_API_NAME = "methodName";

    @NotNull
    public static final String KEY_API_EXTENSION = "extension";

    /**
     * Both id keys are written by EventCommonFields only when the matching id has been set.
     */
    @NotNull
    public static final String KEY_API_ID_1 = "id1";

    @NotNull
    public static final String KEY_API_ID_2 = "id2";

    @NotNull
    public static final String KEY_CODE = "code";

    @NotNull
    public static final String KEY_EVENT_REQUEST_ID = "requestId";

    /**
     * Same text as the literal key EventCommonFields writes, so both name one field; IntervalEvent
     * and RawEvent use this constant.
     */
    @NotNull
    public static final String KEY_NETWORK_TYPE = "networkType";

    @NotNull
    public static final String KEY_USER_ID = "userId";

    @NotNull
    public static final String KEY_REPORT_TYPE = "reportType";

    @NotNull
    public static final String KEY_FRAMEWORK = "framework";

    @NotNull
    public static final String KEY_COMPONENT = "component";

    @NotNull
    public static final String KEY_VERSION = "version";

    @NotNull
    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * Start, end and duration keys are filled by commonFieldsMap, where duration is end minus
     * start.
     */
    @NotNull
    public static final String KEY_START_TIME = "startTime";

    @NotNull
    public static final String KEY_END_TIME = "endTime";

    @NotNull
    public static final String KEY_DURATION = "duration";

    /**
     * Same text as the literal timeStamp key in commonFieldsMap.
     */
    @NotNull
    public static final String KEY_TIMESTAMP = "timeStamp";

    @NotNull
    public static final String KEY_MESSAGE = "message";

    @NotNull
    public static final String KEY_EVENT_NAME = "eventName";

    @NotNull
    public static final String KEY_DATA = "data";

    @NotNull
    public static final String KEY_RESPONSE = "response";

    @NotNull
    public static final String KEY_ACTION_NAME = "actionName";

    @NotNull
    public static final String KEY_ACTION_TITLE = "actionTitle";

    @NotNull
    public static final String KEY_TYPE = "type";

    @NotNull
    public static final String ACTION_TYPE_CLICK = "click";

    @NotNull
    public static final String ACTION_TYPE_INPUT = "input";

    /**
     * The UV and PV user keys share the value user, and the UV and PV page keys share page, so in
     * one map each pair would name the same field.
     */
    @NotNull
    public static final String KEY_UV_USER = "user";

    @NotNull
    public static final String KEY_UV_PAGE = "page";

    @NotNull
    public static final String KEY_PV_USER = "user";

    @NotNull
    public static final String KEY_PV_PRE_PAGE = "prePage";

    @NotNull
    public static final String KEY_PV_PAGE = "page";

    @NotNull
    public static final String KEY_PV_ACCID = "accid";

    @NotNull
    public static final String KEY_PV_KEY = "key";

    /**
     * Values for the page open and close cases, not keys.
     */
    @NotNull
    public static final String PAGE_TYPE_OPEN = "open";

    @NotNull
    public static final String PAGE_TYPE_CLOSE = "close";

    @NotNull
    public static final String ACTION_TYPE_CUSTOM = "custom";

    private EventConstants() {
    }

}
