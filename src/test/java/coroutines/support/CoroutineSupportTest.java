/*
 * Exercises coroutine helpers from Java: runSuspendBlocking blocking until a suspended block
 * resumes or fails, the instance identity of the boxing helpers, and the completed-continuation
 * sentinel.
 */
package coroutines.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class CoroutineSupportTest {
    /** A block that suspends and is resumed from another thread a little later. */
    private static Function1<Continuation<? super Unit>, Object> resumedLater(Object result, Runnable before) {
        // Suspends by returning COROUTINE_SUSPENDED; a new thread resumes the continuation 50 ms
        // later.
        return c -> {
            new Thread(() -> {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
                // before runs ahead of the resume, so a set flag proves the caller waited for it.
                before.run();
                // result may be a failure made by createFailure, which resumeWith delivers as the
                // exception.
                c.resumeWith(result);
            }).start();
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        };
    }

    @Test
    public void runSuspendBlockingWaitsForTheResumeAndRethrowsAFailure() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        BlockingRunnerKt.runSuspendBlocking(resumedLater(Unit.INSTANCE, () -> done.set(true)));
        assertTrue(done.get());

        IllegalStateException boom = new IllegalStateException("boom");
        // A failure resumed from another thread is rethrown as the same instance.
        assertSame(boom, assertThrows(IllegalStateException.class,
                () -> BlockingRunnerKt.runSuspendBlocking(resumedLater(ResultKt.createFailure(boom), () -> { }))));
        // A block that throws before suspending surfaces the same exception too.
        assertSame(boom, assertThrows(IllegalStateException.class, () -> BlockingRunnerKt.runSuspendBlocking(c -> {
            throw boom;
        })));
    }

    @Test
    public void boxingMakesNewInstancesExceptForBooleanAndByte() {
        assertEquals(Integer.valueOf(5), PrimitiveBoxingKt.boxInt(5));
        // Each boxInt call gives an equal but distinct Integer, while boxBoolean returns one
        // shared instance for true.
        assertNotSame(PrimitiveBoxingKt.boxInt(5), PrimitiveBoxingKt.boxInt(5));
        assertSame(PrimitiveBoxingKt.boxBoolean(true), PrimitiveBoxingKt.boxBoolean(true));
        assertEquals(2.5, PrimitiveBoxingKt.boxDouble(2.5), 0.0);
    }

    @Test
    public void completedSentinelRejectsUseAndHelpersPassThrough() {
        // The sentinel has no context and accepts no resume; both calls throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, CompletedContinuation.INSTANCE::getContext);
        assertThrows(IllegalStateException.class, () -> CompletedContinuation.INSTANCE.resumeWith(Unit.INSTANCE));
        // castCompletion hands its argument back unchanged, and resolveSuspended maps a plain
        // value to null.
        assertSame(CompletedContinuation.INSTANCE, ContinuationUtilsKt.castCompletion(CompletedContinuation.INSTANCE));
        assertNull(SuspendMarkerKt.resolveSuspended("x"));
    }
}
