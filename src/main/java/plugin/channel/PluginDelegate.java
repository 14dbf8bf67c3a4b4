package plugin.channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Receives the values a DeferredInvocation captured, without the handler itself.
 */
public interface PluginDelegate {

    void onDeferred(boolean enabledFlag, String key, MethodChannel.Result result, Boolean value,
                    MethodCall call, boolean retainFlag, int requestCode);
}
