/*
 * Exercises UiExecutor.instance() against the default Display's thread. A call made from a worker
 * runs its supplier on the UI thread and passes its exception back, asyncExec defers its runnable
 * until events are dispatched, and the two thread requirements throw on the wrong thread.
 * fromWorker and inWorker pump the UI event loop while the worker runs, so work the worker hands
 * to the UI thread can run and the worker can finish.
 */
package com.norvabex.ui.concurrency;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.norvabex.ui.SwtTestSupport.fromWorker;
import static com.norvabex.ui.SwtTestSupport.inWorker;

import com.norvabex.ui.SwtTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class UiExecutorTest {
    private final UiExecutor ui = UiExecutor.instance();
    private final Thread uiThread = Display.getDefault().getThread();

    @Test
    void callFromAWorkerRunsOnTheUiThreadAndRethrows() throws Exception {
        // Returning Thread.currentThread from the supplier shows which thread ran it: the UI
        // thread, not the worker.
        assertSame(uiThread, fromWorker(() -> ui.call(Thread::currentThread)));
        // The IllegalStateException thrown inside call reaches the test wrapped in an
        // ExecutionException by future.get. Its cause only has to be a RuntimeException whose
        // message still contains "boom".
        ExecutionException failed = assertThrows(ExecutionException.class,
                () -> fromWorker(() -> ui.call(() -> {
                    throw new IllegalStateException("boom");
                })));
        assertTrue(failed.getCause() instanceof RuntimeException);
        assertTrue(failed.getCause().getMessage().contains("boom"));
    }

    @Test
    void asyncExecRunsLaterOnTheUiThread() {
        List<Thread> ran = new ArrayList<>();
        ui.asyncExec(null, () -> ran.add(Thread.currentThread()));
        // Nothing runs before the event loop is pumped, so the list is still empty here.
        assertTrue(ran.isEmpty());
        assertTrue(SwtTestSupport.pumpUntil(() -> !ran.isEmpty()));
        assertSame(uiThread, ran.get(0));
    }

    @Test
    void threadRequirementsThrowOnTheWrongThread() throws Exception {
        ui.requireUiThread();
        assertThrows(IllegalStateException.class, ui::requireNotUiThread);
        // requireUiThread fails on the worker, and that failure reaches the test as an
        // ExecutionException from future.get.
        assertThrows(ExecutionException.class, () -> inWorker(ui::requireUiThread));
        inWorker(ui::requireNotUiThread);
    }
}
