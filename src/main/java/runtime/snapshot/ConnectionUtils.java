package runtime.snapshot;

import kotlin.jvm.functions.Function0;

import m50.k_2;
import m50.l_2;

import yz.c2_2;

public final class ConnectionUtils {

    /**
     * Runs {@code resetDerivedState} when the client is a different instance than
     * {@code previousClient} or is {@code null}, then returns {@code client}.
     */
    @l_2
    public static final <Client> Client resetIfChanged(@l_2 Client previousClient, @l_2 Client client,
            @k_2 Function0<c2_2> resetDerivedState) {
        // Compared by identity; a null client resets every time, even when the previous client was
        // also null.
        if (previousClient != client || client == null) {
            resetDerivedState.invoke();
        }
        return client;
    }
}
