package runtime.snapshot;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Pairs a store client with the generation in which it was connected.
 *
 * Two connections are equal only when both the client and the generation are equal.
 */
@StabilityInferred(parameters = 1)
public final class ActiveStoreConnection<Client> {
    public static final int $stable = 0;
    @Nullable
    public final Client client;
    public final long generation;

    public ActiveStoreConnection(@Nullable Client client, long generation) {
        this.client = client;
        this.generation = generation;
    }

    /**
     * Bit 1 of mask keeps the existing client and bit 2 the existing generation, ignoring the
     * passed value; mask 3 yields an equal copy.
     */
    public static ActiveStoreConnection copy$default(ActiveStoreConnection connection, Object client, long generation, int mask, Object unused) {
        return connection.copy((mask & 1) != 0 ? connection.client : client, (mask & 2) != 0 ? connection.generation : generation);
    }

    @Nullable
    public final Client component1() {
        return client;
    }

    public final long component2() {
        return generation;
    }

    @NotNull
    public final ActiveStoreConnection<Client> copy(@Nullable Client client, long generation) {
        return new ActiveStoreConnection<>(client, generation);
    }

    /**
     * Returns the connected client instance, or {@code null} when there is none.
     */
    @Nullable
    public final Client getConnectedClient() {
        return client;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActiveStoreConnection)) {
            return false;
        }
        ActiveStoreConnection connection = (ActiveStoreConnection) other;
        // Objects.equals accepts null clients and compares by equals, not by identity as
        // ConnectionGuard does.
        if (!Objects.equals(client, connection.client)) {
            return false;
        }
        return generation == connection.generation;
    }

    /**
     * Returns the generation captured together with {@link #getConnectedClient()}.
     */
    public final long getGenerationId() {
        return generation;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null client contributes 0, so null with generation 5 hashes to
        // 5.
        return (client == null ? 0 : client.hashCode()) * 31 + Long.hashCode(generation);
    }

    @Override
    @NotNull
    public String toString() {
        return "ActiveStoreConnection(client=" + client + ", generation=" + generation + ")";
    }
}
