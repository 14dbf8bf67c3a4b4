/*
 * Lets callers walk a chain of frames, each giving its caller frame and a stack trace element,
 * either of which may be null.
 */
package coroutines.support;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.Nullable;

@SinceKotlin(version = "1.3")
public interface StackFrame {
    @Nullable
    StackFrame getCallerFrame();

    @Nullable
    StackTraceElement getStackTraceElement();
}
