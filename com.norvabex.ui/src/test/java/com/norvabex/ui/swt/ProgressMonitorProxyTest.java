/*
 * Checks ProgressMonitorProxy and SyncProgressMonitorProxy, with the test class as the
 * ISyncProgressMonitorUI they forward to. record notes each call's text and the thread it ran on,
 * so the tests can require calls made from a worker to arrive in order on the Display's thread.
 * The plain proxy must stop forwarding once its shell is disposed. The sync proxy turns beginTask
 * totals and bytesTransferred into totals, remaining values, speed and worked units, and chooses
 * SIZE or COUNT as the advance.
 */
package com.norvabex.ui.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.norvabex.ui.SwtTestSupport.inWorker;

import com.norvabex.interfaces.ISyncProgressMonitor.AdvanceBy;
import com.norvabex.interfaces.ISyncProgressMonitorUI;
import com.norvabex.ui.SwtTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ProgressMonitorProxyTest implements ISyncProgressMonitorUI {
    private final Shell shell = SwtTestSupport.shell();
    private final List<String> calls = new ArrayList<>();
    private final Set<Thread> threads = ConcurrentHashMap.newKeySet();

    private void record(String call) {
        calls.add(call);
        threads.add(Thread.currentThread());
    }

    // @formatter:off
    @Override public void beginTask(String name, int totalWork) { record("beginTask " + name + " " + totalWork); }
    @Override public void done() { record("done"); }
    @Override public void internalWorked(double work) { record("internalWorked"); }
    @Override public boolean isCanceled() { return false; }
    @Override public void setCanceled(boolean value) { }
    @Override public void setTaskName(String name) { record("taskName " + name); }
    @Override public void subTask(String name) { record("subTask " + name); }
    @Override public void worked(int work) { record("worked " + work); }
    @Override public void setTotalItems(int totalItems) { record("totalItems " + totalItems); }
    @Override public void setTotalSize(long totalSize) { record("totalSize " + totalSize); }
    /**
     * setRemainingTime records nothing, so time estimates don't appear in the expected call lists.
     */
    @Override public void setRemainingTime(long remainingTime) { }
    @Override public void setRemainingSize(long remainingSize) { record("remainingSize " + remainingSize); }
    @Override public void setRemainingItems(int remainingItems) { record("remainingItems " + remainingItems); }
    @Override public void setSpeed(long speed) { record("speed " + speed); }
    // @formatter:on

    @AfterEach
    void close() {
        shell.dispose();
    }

    @Test
    void workerCallsReachTheMonitorOnTheUiThreadUntilDisposed() throws Exception {
        ProgressMonitorProxy proxy = new ProgressMonitorProxy(shell, this);
        inWorker(() -> {
            proxy.beginTask("copy", 10);
            proxy.worked(3);
            proxy.setTaskName("files");
            proxy.done();
        });
        assertEquals(List.of("beginTask copy 10", "worked 3", "taskName files", "done"), calls);
        assertEquals(Set.of(shell.getDisplay().getThread()), threads);

        // After disposal the proxy drops further calls, and the list stays at the four calls from
        // the first run.
        shell.dispose();
        inWorker(() -> {
            proxy.worked(1);
            proxy.done();
        });
        assertEquals(4, calls.size());
    }

    @Test
    void syncProxyReportsTotalsAndProgressOnTheUiThread() throws Exception {
        SyncProgressMonitorProxy proxy = new SyncProgressMonitorProxy(shell, this);
        inWorker(() -> {
            // 1000 bytes in 3 items: beginTask passes 1000 as total work, then the totals are
            // forwarded. Transferring 400 bytes leaves 600 bytes and all 3 items remaining, with
            // speed 400 and worked 40.
            proxy.beginTask("sync", 1000L, 3);
            proxy.bytesTransferred(400);
        });
        // A 1000-byte total with 3 items makes the proxy advance by SIZE.
        assertEquals(AdvanceBy.SIZE, proxy.getAdvanceBy());
        assertEquals(List.of("beginTask sync 1000", "totalItems 3", "totalSize 1000", "remainingSize 600",
                "remainingItems 3", "speed 400", "worked 40"), calls);
        assertEquals(Set.of(shell.getDisplay().getThread()), threads);

        // A size of 0 with 101 items makes it advance by COUNT.
        inWorker(() -> proxy.beginTask("many", 0L, 101));
        assertEquals(AdvanceBy.COUNT, proxy.getAdvanceBy());
        assertTrue(calls.contains("totalItems 101"));

        // 3L << 30 is 3,221,225,472 bytes, beyond the int range, so the total work passed to
        // beginTask is capped at Integer.MAX_VALUE.
        inWorker(() -> proxy.beginTask("big", 3L << 30, 3));
        assertTrue(calls.contains("beginTask big " + Integer.MAX_VALUE));
    }
}
