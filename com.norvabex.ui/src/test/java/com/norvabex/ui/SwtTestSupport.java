package com.norvabex.ui;

import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Test helper: the test run's one Display, its shells and its event loop. */
public final class SwtTestSupport {

    /**
     * Each call makes a new top-level shell; the caller must dispose it.
     */
    public static Shell shell() {
        return new Shell(Display.getDefault());
    }

    /** Dispatches events until {@code done} holds, for at most five seconds. */
    public static boolean pumpUntil(BooleanSupplier done) {
        Display display = Display.getDefault();
        // The five-second cap ends a wait whose condition never holds instead of hanging the test.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleep only when no event was waiting, so the loop does not spin.
            if (!display.readAndDispatch()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Keep the interrupt flag; the loop still runs to the condition or the
                    // deadline.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Checked again so a condition that became true at the deadline still counts.
        return done.getAsBoolean();
    }

    /** Dispatches the pending events. */
    public static void pump() {
        Display display = Display.getDefault();
        while (display.readAndDispatch()) {
            // dispatch
        }
    }

    /** Runs {@code work} in a worker thread while the UI thread dispatches events. */
    public static <T> T fromWorker(Supplier<T> work) throws Exception {
        CompletableFuture<T> future = CompletableFuture.supplyAsync(work);
        // The UI thread keeps dispatching, so worker calls that wait on it can finish.
        pumpUntil(future::isDone);
        // A failure in work surfaces here as ExecutionException.
        return future.get();
    }

    public static void inWorker(Runnable work) throws Exception {
        fromWorker(() -> {
            work.run();
            return null;
        });
    }

    private SwtTestSupport() {
    }
}
