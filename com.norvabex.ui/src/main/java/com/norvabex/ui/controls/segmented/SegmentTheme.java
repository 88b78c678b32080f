/*
 * Lists the four segmented-control themes; SegmentedControl passes its current one to
 * SegmentMetrics.forTheme for sizing.
 */
package com.norvabex.ui.controls.segmented;

public enum SegmentTheme {
    QUIET,
    TOOLBAR,
    PROMINENT,
    DENSE
}
