/*
 * Feeds a sync's progress to an ISyncProgressMonitorUI and drives the inherited progress bar
 * either by bytes or by item count. The three-argument beginTask must run first: it picks the
 * advance mode, resets counters and the start time, and sends the totals to the UI.
 * bytesTransferred and itemTransferred add up bytes and items, and each calls worked only when its
 * unit matches the mode. worked derives remaining time, size and items and posts them through
 * UiExecutor, skipping the update once the control is disposed.
 */
package com.norvabex.ui.swt;

import com.norvabex.interfaces.ISyncProgressMonitor;
import com.norvabex.interfaces.ISyncProgressMonitorUI;
import com.norvabex.ui.concurrency.UiExecutor;
import com.norvabex.util.logging.Logger;
import com.norvabex.util.logging.LoggerFactory;

import org.eclipse.swt.widgets.Control;

public class SyncProgressMonitorProxy extends ProgressMonitorProxy implements ISyncProgressMonitor {
  private static final Logger LOG = LoggerFactory.getLogger(SyncProgressMonitorProxy.class);

  private AdvanceBy advanceBy = AdvanceBy.SIZE;

  private long bytesDone;

  private long startTime;

  private long speed;

  private int itemsDone;

  private int totalCount;

  private double elapsedTime;

  private long totalSize;

  public SyncProgressMonitorProxy(Control control, ISyncProgressMonitorUI spmUI) {
    super(control, spmUI);
  }

  @Override
  public void beginTask(final String name, int totalWork) {
    assert false;
  }

  @Override
  public void beginTask(final String name, long totalSize, int totalCount) {
    int totalWork = 0;
    // More than 100 items advances by count, otherwise by bytes capped to int range: 250 items
    // give 250 units, while 3 items totalling 5 GB give Integer.MAX_VALUE.
    if (totalCount > 100) {
      advanceBy = AdvanceBy.COUNT;
      totalWork = totalCount;
    } else {
      advanceBy = AdvanceBy.SIZE;
      totalWork = (int) Math.min(totalSize, Integer.MAX_VALUE);
    }
    // An empty task still gets one unit of work.
    if (totalWork == 0) {
      totalWork = 1;
    }

    super.beginTask(name, totalWork);

    bytesDone = 0;
    startTime = System.currentTimeMillis();
    speed = 0;
    itemsDone = 0;
    this.totalCount = totalCount;
    elapsedTime = 1;
    // Kept at least 1 because bytesTransferred divides by it.
    this.totalSize = totalSize == 0 ? 1 : totalSize;

    final ISyncProgressMonitorUI spmUI = (ISyncProgressMonitorUI) super.pmUI;
    UiExecutor.instance().execute(new Runnable() {
      @Override
      public void run() {
        // The runnable runs later on the UI side, when the control may already be gone; it sends
        // the raw parameters, not the adjusted fields.
        if (!control.isDisposed()) {
          spmUI.setTotalItems(totalCount);
          spmUI.setTotalSize(totalSize);
        }
      }
    });

    this.counter = 0;
  }

  @Override
  public boolean bytesTransferred(long transferred) {
    assert transferred >= 0;

    this.bytesDone += transferred;

    // Whole seconds, rounded up and at least 1: 2500 ms gives 3 s, so 6,000,000 bytes give a speed
    // of 2,000,000 per second.
    this.elapsedTime = Math.max(1, Math.ceil((System.currentTimeMillis() - startTime) / 1000.0));
    this.speed = (long) (bytesDone / this.elapsedTime);

    if (advanceBy == AdvanceBy.SIZE) {
      long worked = (bytesDone * REPORT_COUNT) / totalSize;
      worked((int) worked);
    }

    return (!isCanceled());
  }

  @Override
  public AdvanceBy getAdvanceBy() {
    return this.advanceBy;
  }

  @Override
  public void itemFailed(Throwable ex) {
  }

  @Override
  public void itemTransferred() {
    this.itemsDone++;

    assert (itemsDone >= 0 && itemsDone <= totalCount);

    if (advanceBy == AdvanceBy.COUNT) {
      // In count mode totalCount is over 100, so this never divides by zero.
      long worked = (itemsDone * REPORT_COUNT) / totalCount;
      worked((int) worked);
    }
  }

  private long totalWork() {
    return advanceBy == AdvanceBy.SIZE ? totalSize : totalCount;
  }

  private int counter;

  @Override
  public void worked(final int worked) {
    assert (worked >= 0);

    // Progress and total are both in the unit of the chosen mode.
    final long transferred = (advanceBy == AdvanceBy.SIZE) ? bytesDone : itemsDone;
    final long totalWork = totalWork();

    if (canReport() && !control.isDisposed()) {
      final ISyncProgressMonitorUI spmUI = (ISyncProgressMonitorUI) super.pmUI;

      this.elapsedTime = System.currentTimeMillis() - startTime;

      // Scales elapsed milliseconds by total over done: 10,000 ms for 25 of 100 items estimates
      // 40,000 ms, leaving 30 s.
      long estimatedTotalTime = (long) ((elapsedTime * totalWork) / Math.max(transferred, 1));

      long _remainingTime = (long) ((estimatedTotalTime - elapsedTime) / 1000.0);
      if (_remainingTime < 0) {
        LOG.warn("Negative remaining time: estimated=" + estimatedTotalTime + " elapsed="
            + elapsedTime);
        _remainingTime = 0;
      }

      // An effectively final copy that the runnable can capture.
      final long remainingTime = _remainingTime;

      UiExecutor.instance().execute(new Runnable() {
        @Override
        public void run() {
          if (!control.isDisposed()) {
            assert remainingTime >= 0;

            spmUI.setRemainingTime(Math.abs(remainingTime));
            spmUI.setRemainingSize(Math.abs(totalSize - bytesDone));

            assert (itemsDone >= 0 && itemsDone <= totalCount);

            spmUI.setRemainingItems(Math.abs(totalCount - itemsDone));

            assert (speed >= 0);

            // throttle the update of the speed value
            if (counter % 5 == 0) {
              spmUI.setSpeed(Math.abs(speed));
            }
            // beginTask resets counter, so speed is sent on the first update and then on every
            // fifth.
            counter++;

            spmUI.worked(worked);
          }
        }
      });
    }
  }


}
