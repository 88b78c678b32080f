package com.norvabex.interfaces;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The UI side of a transfer's progress: shows its totals, what remains and its speed.
 */
public interface ISyncProgressMonitorUI extends IProgressMonitor {

    /**
     * Counts are int and sizes are long, matching ISyncProgressMonitor.beginTask.
     */
    void setTotalItems(int totalItems);

    void setTotalSize(long totalSize);

    void setRemainingTime(long remainingTime);

    void setRemainingSize(long remainingSize);

    void setRemainingItems(int remainingItems);

    void setSpeed(long speed);
}
