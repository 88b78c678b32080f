/*
 * Pins the arithmetic of ToolbarHeights with fixed numbers. Row height is the largest height
 * given, and 0 for a null array. Outline height adds the inset on both sides but never drops below
 * the other heights given. Chrome height and the centred top are clamped when the geometry doesn't
 * fit.
 */
package com.norvabex.ui.controls.segmented;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ToolbarHeightsTest {

    @Test
    void rowIsTheTallestControl() {
        assertEquals(28, ToolbarHeights.rowHeight(22, 28, 24));
        assertEquals(0, ToolbarHeights.rowHeight((int[]) null));
    }

    @Test
    void outlineHeightAddsTheInsetsButNeverUndercutsTheRow() {
        // 22 plus 2 on each side gives 26, which beats 20. In the second case the 30 beats 26.
        // With an inset of -3 the result stays at 22 instead of 16.
        assertEquals(26, ToolbarHeights.rowHeightForOutline(22, 2, 20));
        assertEquals(30, ToolbarHeights.rowHeightForOutline(22, 2, 30));
        assertEquals(22, ToolbarHeights.rowHeightForOutline(22, -3));
    }

    @Test
    void chromeAndCentringClampDegenerateGeometry() {
        // 28 minus 2 on each side gives 24, while 4 minus 5 on each side would be -6 and is
        // clamped to 1. The centred top is (30 - 20) / 2 = 5, and a negative offset is clamped to
        // 0.
        assertEquals(24, ToolbarHeights.chromeHeight(28, 2));
        assertEquals(1, ToolbarHeights.chromeHeight(4, 5));
        assertEquals(5, ToolbarHeights.centeredTop(30, 20));
        assertEquals(0, ToolbarHeights.centeredTop(10, 20));
    }
}
