package runtime.snapshot;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

/**
 * Executes work only while the captured connection identity remains current.
 *
 * This guard is stricter than a simple null check: it rejects work when the current connection
 * holds a different client instance or a different generation.
 */
@StabilityInferred(parameters = 0)
public final class ConnectionGuard<Client> {
    public static final int $stable = 8;
    @NotNull
    public final Object lock;
    @NotNull
    public final Function0<ActiveStoreConnection<Client>> currentConnection;
    @NotNull
    public final Function0<Client> clientSource;
    public final long generation;

    @SuppressWarnings("unchecked")
    public ConnectionGuard(@NotNull Object lock, @NotNull Function0<ActiveStoreConnection<Client>> current,
            @NotNull Function0<? extends Client> source, long generation) {
        this.lock = lock;
        this.currentConnection = current;
        // The unchecked cast holds because the source is only read from.
        this.clientSource = (Function0<Client>) source;
        this.generation = generation;
    }

    /**
     * Runs {@code block} under the lock only when the captured {@code (client, generation)} pair is
     * still current; otherwise returns {@code null}.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public final <T> T runIfConnected(@NotNull Function0<? extends T> block) {
        Object result;
        synchronized (lock) {
            // Check and block share one lock hold, so the connection cannot change between them as
            // long as writers take the same lock.
            result = !isCurrent() ? null : block.invoke();
        }
        return (T) result;
    }

    /**
     * Runs {@code block} only while the captured connection is still current and returns whether
     * it ran.
     */
    public final boolean tryRun(@NotNull Function0<Unit> block) {
        // The check and block run under one lock hold, so the connection cannot change between
        // them. A null result means not current.
        boolean ran = Boolean.TRUE.equals(runIfConnected(() -> {
            block.invoke();
            return true;
        }));
        return ran;
    }

    /**
     * Returns {@code true} only while the tracked source still yields the same client instance and
     * the same connection generation that this guard captured.
     */
    public final boolean isCurrent() {
        Client expectedClient = clientSource.invoke();
        // A null source client is never current, even if the connection also holds null.
        if (expectedClient == null) {
            return false;
        }
        ActiveStoreConnection<Client> current = currentConnection.invoke();
        // Identity comparison: an equal but distinct client instance counts as a different
        // connection.
        return current.getConnectedClient() == expectedClient && current.getGenerationId() == generation;
    }
}
