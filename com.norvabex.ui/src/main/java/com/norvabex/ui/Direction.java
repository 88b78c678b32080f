/*
 * Maps the two layout orientations onto their SWT style constants, exposed through swtVal().
 */
package com.norvabex.ui;

import org.eclipse.swt.SWT;

public enum Direction {
    HORIZONTAL(SWT.HORIZONTAL),
    VERTICAL(SWT.VERTICAL);

    private final int swtVal;

    Direction(int swtVal) {
        this.swtVal = swtVal;
    }

    public int swtVal() {
        return this.swtVal;
    }
}
