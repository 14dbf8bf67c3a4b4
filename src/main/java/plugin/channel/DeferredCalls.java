package plugin.channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class DeferredCalls {

    /**
     * Hands the other seven values to the handler; a null handler drops the call.
     */
    public static void runDeferred(boolean enabledFlag, String key, MethodChannel.Result result, Boolean value,
                                   PluginDelegate handler, MethodCall call, boolean retainFlag, int requestCode) {
        if (handler != null) {
            handler.onDeferred(enabledFlag, key, result, value, call, retainFlag, requestCode);
        }
    }
}
