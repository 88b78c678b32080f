/*
 * Runs work on the SWT UI thread behind the ExecutorService interface, through one shared
 * instance. execute and call run the task inline when already on the UI thread and otherwise block
 * in Display.syncExec, while asyncExec queues without waiting; with no usable display, tasks are
 * dropped and call returns null. A per-thread nesting counter and optional timing, switched on by
 * system properties, only produce trace output. Shutdown is not supported, and the executor never
 * reports itself shut down.
 */
package com.norvabex.ui.concurrency;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.swt.widgets.Display;

public class UiExecutor extends AbstractExecutorService {

    /**
     * Prefers the display bound to the calling thread and falls back to Display.getDefault()
     * otherwise.
     */
    private static Display display() {
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }
        return display;
    }
    private final static UiExecutor instance = new UiExecutor();
    // JVM diagnostics toggles (default: enabled only via explicit JVM args)
	private static final boolean TRACE = Boolean.getBoolean("dw.uiExecutor.trace"); // -Ddw.uiExecutor.trace=true
	private static final boolean GUARD = Boolean.getBoolean("dw.uiExecutor.guard"); // -Ddw.uiExecutor.guard=true
	/**
	 * Runs lasting at least this many milliseconds, 200 by default, are reported while tracing or
	 * guarding is on.
	 */
	private static final long SLOW_WARN_MS = Long.getLong("dw.uiExecutor.slowWarnMs", 200L);
	/**
	 * Counts this thread's synchronous dispatches in progress; execute and call decrement it in
	 * finally so it stays balanced when a task throws.
	 */
	private static final ThreadLocal<AtomicInteger> NESTING = ThreadLocal.withInitial(() -> new AtomicInteger(0));

    public static UiExecutor instance() {
        return instance;
    }

    /**
     * Throws unless the caller is the display's thread, and also when no display is found.
     */
    public void requireUiThread() {
        Display display = display();
        if (display == null) {
            throw new IllegalStateException("No display; cannot verify UI thread");
        }

        if (!Thread.currentThread().equals(display.getThread())) {
            throw new IllegalStateException("Must run on UI thread; current thread: " + Thread.currentThread().getName());
        }
    }

    public boolean isUiThread() {
        Display display = display();

        return (display != null && Thread.currentThread().equals(display.getThread()));
    }

    /**
     * With no display or a disposed one this passes; only the thread of a live display is
     * rejected.
     */
    public void requireNotUiThread() {
        Display display = display();
        if (display == null || display.isDisposed()) {
            return;
        }

        if (Thread.currentThread().equals(display.getThread())) {
            throw new IllegalStateException("Must NOT run on UI thread; current thread: " + Thread.currentThread().getName());
        }
    }

	private UiExecutor() {
	}

	/**
	 * Asynchronously enqueue work on the given SWT display.
	 */
	public void asyncExec(final Display display, final Runnable r) {
		Objects.requireNonNull(r, "Task");
        // An explicit display wins; null falls back to the thread's current or the default
        // display.
        Display d = (display != null) ? display : display();
		// Display may be null or disposed; drop the runnable in that case
		if (d == null || d.isDisposed()) {
			trace("asyncExec: display null/disposed; dropping runnable");
			return;
		}
        // The wrapper applies timing and exception wrapping when the task later runs on the UI
        // thread; the caller does not wait.
        d.asyncExec(() -> runGuarded("asyncExec", r));
	}

	/**
	 * Inherited submit and invokeAll hand their tasks to this method, so from a non-UI thread they
	 * return only once each task has run.
	 */
	@Override
	public void execute(final Runnable r) {
		Objects.requireNonNull(r, "Task");
		Display d = display();
		if (d == null || d.isDisposed()) {
			trace("execute: display null/disposed; dropping runnable");
			// Always reported, regardless of the trace toggles
			System.err.println("[await-debug] UiExecutor.execute \u2014 display null/disposed, runnable DROPPED \u2014 thread=" + Thread.currentThread().getName());
			return;
		}
		// On the UI thread the task runs directly instead of being dispatched.
		if (Thread.currentThread().equals(d.getThread())) {
			runGuarded("execute(ui)", r);
		} else {
			int depth = NESTING.get().incrementAndGet();
			try {
				if (GUARD && depth > 1) {
					trace("execute: nested dispatch depth=" + depth);
				}
				// syncExec blocks this thread until the UI thread has run the task.
				d.syncExec(() -> runGuarded("execute(syncExec)", r));
			} finally {
				NESTING.get().decrementAndGet();
			}
		}
	}

	/**
	 * Synchronously execute and return a value on the UI thread.
	 */
	@SuppressWarnings("unchecked")
	public <T> T call(final Callable<T> c) {
		Objects.requireNonNull(c, "Task");
        Display d = display();
		if (d == null || d.isDisposed()) {
			trace("call: display null/disposed; returning null");
			// This null cannot be told apart from a task that itself returned null.
			return null;
		}
        if (Thread.currentThread().equals(d.getThread())) {
            return callInline("call(ui)", c);
        }
        int depth = NESTING.get().incrementAndGet();
        try {
            if (GUARD && depth > 1) trace("call: nested dispatch depth=" + depth);
            // One-element arrays carry the result and any runtime exception out of the lambda,
            // which cannot assign local variables.
            final Object[] box = new Object[1];
            final RuntimeException[] err = new RuntimeException[1];
            d.syncExec(() -> {
                try {
                    box[0] = callInline("call(syncExec)", c);
                } catch (RuntimeException ex) {
                    err[0] = ex;
                }
            });
            if (err[0] != null) {
                // The task's exception is rethrown on the calling thread as the same object, after
                // syncExec has returned.
                throw err[0];
            }
            return (T) box[0];
        } finally {
            NESTING.get().decrementAndGet();
        }
	}

	/**
	 * Every exception from the callable, runtime ones included, is wrapped in a new
	 * RuntimeException with the original as cause; errors pass through unchanged.
	 */
	private <T> T callInline(String label, Callable<T> c) {
		long t0 = (TRACE || GUARD) ? System.nanoTime() : 0L;
		try {
			return c.call();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		} finally {
			if (TRACE || GUARD) warnIfSlow(label, t0);
		}
	}

	@Override
	public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isShutdown() {
		// Always false, since shutdown and shutdownNow throw instead of stopping anything.
		return false;
	}

	@Override
	public boolean isTerminated() {
		return false;
	}

	@Override
	public void shutdown() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Runnable> shutdownNow() {
		throw new UnsupportedOperationException();
	}

	// --- helpers ---
	private void runGuarded(String label, Runnable r) {
		long t0 = (TRACE || GUARD) ? System.nanoTime() : 0L;
		try {
			r.run();
		} catch (Throwable t) {
			throw rethrow(label, t);
		} finally {
			if (TRACE || GUARD) warnIfSlow(label, t0);
		}
	}

	/**
	 * Runtime exceptions are returned unchanged for the caller to throw; errors and other
	 * throwables are wrapped with the label in the message.
	 */
	private RuntimeException rethrow(String label, Throwable t) {
		if (t instanceof RuntimeException) return (RuntimeException) t;
		return new RuntimeException("UiExecutor failure in " + label, t);
	}

	private void warnIfSlow(String label, long t0) {
		long dtMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t0);
		// Example: a task taking 250 ms against the 200 ms default is reported.
		if (dtMs >= SLOW_WARN_MS) {
			StackTraceElement[] st = Thread.currentThread().getStackTrace();
			// The frame four entries up the current stack is named as the caller, or "unknown"
			// when the stack is shorter.
			String caller = st.length > 4 ? st[4].toString() : "unknown";
			trace("SLOW UI runnable: " + label + " took " + dtMs + "ms at " + caller);
		}
	}

	private static void trace(String msg) {
		// Nothing is printed unless TRACE or GUARD is set.
		if (!TRACE && !GUARD) return;
		System.out.println("[UiExecutor] " + msg);
	}
}
