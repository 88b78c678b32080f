/*
 * Tests the static style helpers on SWT: how bezelStyle and arrowPosition map style bits to
 * numbers, including their defaults and the result when several bits are set, and that hasStyleEx
 * requires every requested bit.
 */
package com.norvabex.ui.swtex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SWTTest {

    @Test
    void bezelStyleTakesTheFirstMatchingStyleAndDefaultsToRounded() {
        // With no bezel bits set the result is the rounded default, 1.
        assertEquals(1, SWT.bezelStyle(0));
        assertEquals(3, SWT.bezelStyle(SWT.STYLE_EX_THICK_SQUARE_BEZEL));
        assertEquals(15, SWT.bezelStyle(SWT.STYLE_EX_INLINE_BEZEL | SWT.STYLE_EX_POP_UP_MENU));
        // Regular square wins over inline, giving 2 rather than 15.
        assertEquals(2, SWT.bezelStyle(SWT.STYLE_EX_REGULAR_SQARE_BEZEL | SWT.STYLE_EX_INLINE_BEZEL));
    }

    @Test
    void arrowPositionDefaultsToBottom() {
        // The no-arrow bit takes precedence over the centre bit.
        assertEquals(0, SWT.arrowPosition(SWT.STYLE_EX_POPUP_NO_ARROW | SWT.STYLE_EX_POPUP_ARROW_AT_CENTER));
        assertEquals(1, SWT.arrowPosition(SWT.STYLE_EX_POPUP_ARROW_AT_CENTER));
        assertEquals(2, SWT.arrowPosition(0));
    }

    @Test
    void hasStyleExNeedsEveryBit() {
        assertTrue(SWT.hasStyleEx(SWT.STYLE_EX_PULL_DOWN_MENU | SWT.STYLE_EX_POP_UP_MENU, SWT.STYLE_EX_POP_UP_MENU));
        // Only one of the two requested bits is present, so the check fails.
        assertFalse(SWT.hasStyleEx(SWT.STYLE_EX_POP_UP_MENU, SWT.STYLE_EX_PULL_DOWN_MENU | SWT.STYLE_EX_POP_UP_MENU));
    }
}
