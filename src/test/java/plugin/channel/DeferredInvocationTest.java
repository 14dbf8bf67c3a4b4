/*
 * Checks that DeferredInvocation.run passes its captured values to the PluginDelegate in the
 * delegate's parameter order.
 */
package plugin.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DeferredInvocationTest {
    @Test
    public void runHandsCapturedValuesToDelegateInOrder() {
        MethodCall call = new MethodCall("save", 3);
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override public void success(Object r) { }
            @Override public void error(String c, String m, Object d) { }
            @Override public void notImplemented() { }
        };
        List<Object> got = new ArrayList<>();
        // Records the seven arguments in the order received.
        PluginDelegate delegate = (enabled, key, res, value, c, retain, code) ->
                got.addAll(Arrays.asList(enabled, key, res, value, c, retain, code));
        // Constructor order is enabled, key, result, value, delegate, call, retain, code; run
        // forwards all but the delegate itself.
        new DeferredInvocation(true, "k", result, Boolean.FALSE, delegate, call, false, 42).run();
        assertEquals(Arrays.asList(true, "k", result, false, call, false, 42), got);
        // The same MethodCall instance is passed, not a copy.
        assertSame(call, got.get(4));
        // A null handler drops the call instead of throwing.
        new DeferredInvocation(true, "k", result, null, null, call, true, 1).run();
    }
}
