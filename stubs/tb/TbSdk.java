// Stand-in for the ToBid SDK's pre-init: records the app id it was given.
package tb;

import android.content.Context;

public class TbSdk {

    public static volatile String preInitAppId;

    public static void preInit(Context context, String appId) {
        preInitAppId = appId;
    }
}
