/*
 * Provides a shared continuation that refuses all use: asking for its context or resuming it
 * throws IllegalStateException, and only toString answers.
 */
package coroutines.support;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class CompletedContinuation implements Continuation<Object> {

    /**
     * The single instance, so it can be recognised by identity.
     */
    @NotNull
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    @NotNull
    @Override
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    /**
     * Any resume, success or failure alike, throws instead of delivering the result.
     */
    @Override
    public void resumeWith(@NotNull Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @NotNull
    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
