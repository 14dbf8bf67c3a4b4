package coroutines.support;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

/**
 * Completion of runSuspendBlocking: keeps the result and wakes the thread that awaits it.
 */
public final class BlockingContinuation implements Continuation<Unit> {
    private Object result;
    private boolean done;

    @NotNull
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public synchronized void resumeWith(@NotNull Object result) {
        this.result = result;
        done = true;
        notifyAll();
    }

    /** Waits for the result; a failure is rethrown. */
    public synchronized void await() throws InterruptedException {
        while (!done) {
            wait();
        }
        ResultKt.throwOnFailure(result);
    }
}
