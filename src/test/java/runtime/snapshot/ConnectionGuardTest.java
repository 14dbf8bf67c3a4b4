/*
 * ConnectionGuard re-reads the connection and source through suppliers on every check, so each
 * test changes those fields to move it between current and stale. It is current when the
 * connection's client is the source instance itself and the generation is the guard's 1; an equal
 * copy, a null pair or generation 2 is not.
 */
package runtime.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;

public class ConnectionGuardTest {
    private final List<String> client = new ArrayList<>(Arrays.asList("a"));
    private ActiveStoreConnection<List<String>> connection = new ActiveStoreConnection<>(client, 1);
    private List<String> source = client;
    /**
     * The lambdas read the fields at call time, not at construction.
     */
    private final ConnectionGuard<List<String>> guard = new ConnectionGuard<>(new Object(), () -> connection, () -> source, 1);
    private int runs;

    @Test
    public void runsTheBlockOnlyForTheCurrentClientAndGeneration() {
        assertEquals("ran", guard.runIfConnected(() -> "ran"));
        assertTrue(guard.tryRun(() -> { runs++; return Unit.INSTANCE; }));

        // Generation 2 no longer matches, so runIfConnected returns null and tryRun skips the
        // block, leaving runs at 1.
        connection = connection.copy(client, 2);
        assertNull(guard.runIfConnected(() -> "ran"));
        assertFalse(guard.tryRun(() -> { runs++; return Unit.INSTANCE; }));
        assertEquals(1, runs);
    }

    @Test
    public void anEqualButOtherClientOrANullSourceIsNotCurrent() {
        connection = new ActiveStoreConnection<>(new ArrayList<>(client), 1);
        assertEquals(connection, new ActiveStoreConnection<>(client, 1));
        // The copy is equal by equals but is not the same instance as source, so it is not
        // current.
        assertFalse(guard.isCurrent());
        connection = new ActiveStoreConnection<>(null, 1);
        source = null;
        assertFalse(guard.isCurrent());
    }

    @Test
    public void resetIfChangedResetsOnlyOnANewOrNullClient() {
        assertSame(client, ConnectionUtils.resetIfChanged(client, client, () -> { runs++; return Unit.INSTANCE; }));
        assertEquals(0, runs);
        // An equal but different list counts as changed, and so does null with null: two resets.
        ConnectionUtils.resetIfChanged(client, new ArrayList<>(client), () -> { runs++; return Unit.INSTANCE; });
        ConnectionUtils.resetIfChanged(null, null, () -> { runs++; return Unit.INSTANCE; });
        assertEquals(2, runs);
    }

    @Test
    public void callbacksDeliverWithTheGivenOrANoOpHook() {
        List<Object> seen = new ArrayList<>();
        // The first function reports isActive; the other two receive the value or error plus a
        // hook.
        ConnectionCallbacks<String> callbacks = new ConnectionCallbacks<>(() -> false,
                (v, hook) -> { hook.invoke(); seen.add(v); return Unit.INSTANCE; },
                (e, hook) -> { hook.invoke(); seen.add(e.getMessage()); return Unit.INSTANCE; });
        // Mask 2 defaults the hook argument to a no-op, so only ok is recorded.
        ConnectionCallbacks.succeed$default(callbacks, "ok", null, 2, null);
        callbacks.fail(new RuntimeException("no"), () -> { seen.add("hook"); return Unit.INSTANCE; });
        assertEquals(Arrays.asList("ok", "hook", "no"), seen);
        assertFalse(callbacks.isActive());
    }
}
