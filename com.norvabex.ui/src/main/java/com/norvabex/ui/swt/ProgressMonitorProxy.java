/*
 * Each forwarding method queues its call through UiExecutor and drops it if the control is
 * disposed by the time it runs; isCanceled and setCanceled go straight to the wrapped monitor on
 * the calling thread. subTask is throttled by the canReport gate, which a repeating display timer
 * started by beginTask reopens every REPORT_INTERVAL milliseconds, and done stops the timer and
 * leaves the gate open.
 */
package com.norvabex.ui.swt;

import com.norvabex.ui.concurrency.UiExecutor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Wrapper around an IProgressMonitor to forward all calls to another IProgressMonitor, but in the UI thread. Calls are
 * dropped once the UI control is disposed.
 *
 */
public class ProgressMonitorProxy implements IProgressMonitor {
	private static final int REPORT_INTERVAL = 300;
	/**
	 * Closed by the caller's thread in canReport and reopened by the timer, hence volatile.
	 */
	private volatile boolean canReport = true;

	protected final Control control;

	protected final IProgressMonitor pmUI;
	protected int REPORT_COUNT = 100;
	private volatile boolean stopTimer = false;

	public ProgressMonitorProxy(Control control, IProgressMonitor pm) {
		super();

		if (control == null) {
			throw new NullPointerException("control");
		}
		if (pm == null) {
			throw new NullPointerException("pm");
		}

		this.control = control;

		pmUI = pm;
	}

	public void beginTask(final String name, final int totalWork) {
		if (name == null) {
			throw new IllegalArgumentException("name");
		}

		UiExecutor.instance().execute(new Runnable() {
			public void run() {
				if (control.isDisposed()) {
					return;
				}

				pmUI.beginTask(name, totalWork);

				startReportTimer();
			}
		});
	}

	/**
	 * Consumes the gate: returns true and closes it until the next timer tick, except after done,
	 * when stopTimer keeps it open.
	 */
	protected boolean canReport() {
		if (canReport) {
			if (!stopTimer) {
				canReport = false;
			}
			return true;
		} else {
			return false;
		}
	}

	public void done() {
		// Setting these before queueing lets later subTask calls through at once and stops the
		// timer at its next tick.
		stopTimer = true;
		canReport = true;

		UiExecutor.instance().execute(new Runnable() {
			public void run() {
				if (control.isDisposed()) {
					return;
				}

				pmUI.done();
			}
		});
	}

	public void internalWorked(final double work) {
		UiExecutor.instance().execute(new Runnable() {
			public void run() {
				if (control.isDisposed()) {
					return;
				}

				pmUI.internalWorked(work);
			}
		});
	}

	public boolean isCanceled() {
		return pmUI.isCanceled();
	}

	public void setCanceled(boolean value) {
		pmUI.setCanceled(value);
	}

	public void setTaskName(final String name) {
		UiExecutor.instance().execute(new Runnable() {
			public void run() {
				if (control.isDisposed()) {
					return;
				}

				pmUI.setTaskName(name);
			}
		});
	}

	private void startReportTimer() {
		// Reschedules itself every REPORT_INTERVAL milliseconds until done is called or the
		// control is disposed, reopening the gate on each tick.
		final Runnable timer = new Runnable() {
			public void run() {
				if (control.isDisposed()) {
					return;
				}

				canReport = true;

				if (!stopTimer) {
					Display.getDefault().timerExec(REPORT_INTERVAL, this);
				}
			}
		};

		// Called from the runnable that beginTask queues, so the first tick is scheduled from
		// there.
		Display.getDefault().timerExec(REPORT_INTERVAL, timer);
	}

	public void subTask(final String name) {
		// Rejected subtask names are discarded, not deferred; only the first call after each tick
		// reaches the wrapped monitor.
		if (!canReport()) {
			return;
		}

		UiExecutor.instance().execute(new Runnable() {
			public void run() {
				if (control.isDisposed()) {
					return;
				}

				pmUI.subTask(name);
			}
		});
	}

	public void worked(final int worked) {
		UiExecutor.instance().execute(new Runnable() {
			public void run() {
				if (control.isDisposed()) {
					return;
				}

				pmUI.worked(worked);
			}
		});
	}

	public interface ITimeIndicator {
		void showTime(String time);
	}
}
