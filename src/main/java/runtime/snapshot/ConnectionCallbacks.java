package runtime.snapshot;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

/**
 * Bundles an active-state check with success and failure callbacks.
 *
 * Each callback also receives a {@code beforeResume} hook, which defaults to doing nothing.
 */
@StabilityInferred(parameters = 2)
public final class ConnectionCallbacks<T> {
    public static final int $stable = 0;
    /** Returns whether the caller is still active. */
    @NotNull
    public final Function0<Boolean> onIsActive;
    /** Callback to be executed when the connection succeeds. */
    @NotNull
    public final Function2<T, Function0<Unit>, Unit> onSuccess;
    /** Callback to be executed when the connection fails. */
    @NotNull
    public final Function2<Throwable, Function0<Unit>, Unit> onFailure;

    @SuppressWarnings("unchecked")
    public ConnectionCallbacks(@NotNull Function0<Boolean> onIsActive, @NotNull Function2<? super T, ? super Function0<Unit>, Unit> onSuccess,
            @NotNull Function2<? super Throwable, ? super Function0<Unit>, Unit> onFailure) {
        this.onIsActive = onIsActive;
        // Casting through the raw type is sound because the callbacks are only invoked with a T or
        // a Throwable.
        this.onSuccess = (Function2<T, Function0<Unit>, Unit>) (Function2) onSuccess;
        this.onFailure = (Function2<Throwable, Function0<Unit>, Unit>) (Function2) onFailure;
    }

    public static void fail$default(ConnectionCallbacks callbacks, Throwable throwable, Function0 beforeResume, int mask, Object unused) {
        // Only bit 2 of mask is consulted, swapping in a no-op hook; the given throwable is always
        // used.
        callbacks.fail(throwable, (mask & 2) != 0 ? (() -> Unit.INSTANCE) : beforeResume);
    }

    @SuppressWarnings("unchecked")
    public static void succeed$default(ConnectionCallbacks callbacks, Object value, Function0 beforeResume, int mask, Object unused) {
        callbacks.succeed(value, (mask & 2) != 0 ? (() -> Unit.INSTANCE) : beforeResume);
    }

    /**
     * Neither fail nor succeed consults isActive; callers decide whether to deliver.
     */
    public final void fail(@NotNull Throwable error, @NotNull Function0<Unit> beforeResume) {
        onFailure.invoke(error, beforeResume);
    }

    public final boolean isActive() {
        // Unboxing throws NullPointerException if onIsActive returns null.
        return onIsActive.invoke().booleanValue();
    }

    public final void succeed(T value, @NotNull Function0<Unit> beforeResume) {
        onSuccess.invoke(value, beforeResume);
    }
}
