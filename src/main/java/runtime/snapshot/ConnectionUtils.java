package runtime.snapshot;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

public final class ConnectionUtils {

    /**
     * Runs {@code resetDerivedState} when the client is a different instance than
     * {@code previousClient} or is {@code null}, then returns {@code client}.
     */
    @Nullable
    public static final <Client> Client resetIfChanged(@Nullable Client previousClient, @Nullable Client client,
            @NotNull Function0<Unit> resetDerivedState) {
        // Compared by identity; a null client resets every time, even when the previous client was
        // also null.
        if (previousClient != client || client == null) {
            resetDerivedState.invoke();
        }
        return client;
    }
}
