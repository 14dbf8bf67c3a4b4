/*
 * Tests that ServiceLocator's getInstance and Holder.getInstance return one object, and that
 * initialize with a null first argument returns without calling its callback.
 */
package app.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ServiceLocatorTest {
    @Test
    public void singletonInitializeIsNoOpAndNeverCallsBack() {
        ServiceLocator locator = ServiceLocator.getInstance();
        assertSame(locator, ServiceLocator.getInstance());
        assertSame(locator, ServiceLocator.Holder.getInstance());
        AtomicInteger calls = new AtomicInteger();
        locator.initialize(null, info -> calls.incrementAndGet());
        assertEquals(0, calls.get());
    }
}
