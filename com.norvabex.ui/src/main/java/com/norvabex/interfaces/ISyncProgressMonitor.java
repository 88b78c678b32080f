package com.norvabex.interfaces;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A progress monitor for a transfer of items, advanced by size or by count.
 */
public interface ISyncProgressMonitor extends IProgressMonitor {

    /** What the progress advances by. */
    enum AdvanceBy {
        /**
         * SIZE advances through bytesTransferred, COUNT through itemTransferred.
         */
        SIZE,
        COUNT
    }

    /**
     * Both totals are given at once, so either advance mode has its total.
     */
    void beginTask(String name, long totalSize, int totalCount);

    /** @return {@code false} when the transfer is canceled */
    boolean bytesTransferred(long transferred);

    AdvanceBy getAdvanceBy();

    void itemFailed(Throwable ex);

    void itemTransferred();
}
