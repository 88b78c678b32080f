package com.norvabex.ui.controls.segmented;

/**
 * Selection behavior; MOMENTARY leaves seg.selected untouched on activation.
 */
public enum SegmentSelectionMode {
    SINGLE,
    MULTI,
    /** Press-only: activation fires {@code SWT.Selection} without changing {@code seg.selected}. */
    MOMENTARY
}
