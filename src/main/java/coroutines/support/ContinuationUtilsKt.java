package coroutines.support;

import kotlin.SinceKotlin;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ContinuationUtilsKt {
    /**
     * Returns the given completion unchanged, cast to the narrower type.
     */
    @NotNull
    @SuppressWarnings("unchecked")
    @SinceKotlin(version = "1.3")
    public static final <T> Continuation<T> castCompletion(@NotNull Continuation<? super T> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        // This works because a continuation accepting a supertype of T also accepts any T. Erasure
        // makes the cast free at runtime.
        return (Continuation<T>) completion;
    }

    // Only checks that the frame is not null.
    @SinceKotlin(version = "1.3")
    public static final void checkFrameEnter(@NotNull Continuation<?> frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }

    // Only checks that the frame is not null.
    @SinceKotlin(version = "1.3")
    public static final void checkFrameExit(@NotNull Continuation<?> frame) {
        Intrinsics.checkNotNullParameter(frame, "frame");
    }
}
