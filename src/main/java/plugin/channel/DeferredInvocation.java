/*
 * Captures eight values in final fields at construction and, on each run, passes them unchanged
 * and in the same order to DeferredCalls.runDeferred. The call can therefore be handed to anything
 * that accepts a Runnable and executed later, as often as needed, with the same arguments.
 */
package plugin.channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Runnable that passes its captured arguments to {@link DeferredCalls#runDeferred}.
 */
public final class DeferredInvocation implements Runnable
{
    public final boolean enabledFlag;
    public final String key;
    public final MethodChannel.Result result;
    /**
     * Boxed, so unlike the two primitive flags it may be null.
     */
    public final Boolean value;
    public final PluginDelegate handler;
    public final MethodCall call;
    public final boolean retainFlag;
    public final int requestCode;

    /**
     * The parameter order must match runDeferred's; swapping enabledFlag and retainFlag, both
     * boolean, would still compile.
     */
    public DeferredInvocation(boolean enabledFlag, String key, MethodChannel.Result result, Boolean value,
                       PluginDelegate handler, MethodCall call, boolean retainFlag, int requestCode) {
        this.enabledFlag = enabledFlag;
        this.key = key;
        this.result = result;
        this.value = value;
        this.handler = handler;
        this.call = call;
        this.retainFlag = retainFlag;
        this.requestCode = requestCode;
    }

    /**
     * Reads only the final fields, so repeated runs pass identical arguments.
     */
    @Override
    public final void run()
    {
        DeferredCalls.runDeferred(enabledFlag, key, result, value, handler, call, retainFlag, requestCode);
    }
}
