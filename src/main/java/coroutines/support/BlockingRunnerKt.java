/*
 * Runs a suspending block from ordinary blocking code by making a BlockingContinuation its
 * completion and then waiting on it.
 */
package coroutines.support;

import kotlin.SinceKotlin;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class BlockingRunnerKt {
    /**
     * Runs new coroutine and **blocks** current thread
     * interruptibly until its completion.
     */
    @SinceKotlin(version = "1.3")
    public static final void runSuspendBlocking(@NotNull Function1<? super Continuation<? super Unit>, ? extends Object> block) throws InterruptedException {
        Intrinsics.checkNotNullParameter(block, "block");
        BlockingContinuation runner = new BlockingContinuation();
        // The runner is the block's completion, so it receives the block's result or exception.
        kotlin.coroutines.ContinuationKt.startCoroutine(block, runner);
        // Waiting comes after the start because the block must already be running before this
        // thread blocks on its completion.
        runner.await();
    }
}
