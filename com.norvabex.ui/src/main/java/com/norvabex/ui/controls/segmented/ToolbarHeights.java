package com.norvabex.ui.controls.segmented;

/** Pure math for the toolbar-row geometry: every control in a row is sized to
 *  the tallest natural control, and each control's visible chrome is inset from
 *  the row's top and bottom edge by an equal inset. */
public final class ToolbarHeights {

    private ToolbarHeights() {
    }

    /** The shared row height: the tallest of the natural control heights. */
    public static int rowHeight(int... natural) {
        // A null or empty argument gives 0.
        int tallest = 0;
        if (natural != null) {
            for (int height : natural) {
                tallest = Math.max(tallest, height);
            }
        }
        return tallest;
    }

    /** A control's bounds height when its visible chrome is {@code visibleHeight}
     *  tall with {@code inset} above and below it — but never less than the
     *  tallest of the {@code natural} heights. */
    public static int rowHeightForOutline(int visibleHeight, int inset, int... natural) {
        return Math.max(rowHeight(natural),
                Math.max(0, visibleHeight) + 2 * Math.max(0, inset));
    }

    /** The chrome height for a row of {@code rowHeight}: the row minus an equal
     *  {@code inset} above and below. Floored at 1 so a degenerate inset/height
     *  can't collapse the geometry. */
    public static int chromeHeight(int rowHeight, int inset) {
        // Example: row 30 with inset 4 gives 22. Row 6 with inset 4 gives 1, not −2.
        return Math.max(1, rowHeight - 2 * Math.max(0, inset));
    }

    /** Top y that centres a {@code childHeight}-tall child within a
     *  {@code height}-tall parent. Clamped to 0 so an oversized child starts at
     *  the top and overflows below. */
    public static int centeredTop(int height, int childHeight) {
        // Integer division rounds down, so an odd leftover pixel goes below. Example: height 25
        // with child 18 gives top 3.
        return Math.max(0, (height - childHeight) / 2);
    }
}
