/*
 * Checks that ColorCache hands out one shared Color for equal RGB values until ColorCache.dispose
 * frees it. A later request for the same RGB then gives a new Color.
 */
package com.norvabex.ui.swt;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class ColorCacheTest {

    @Test
    void equalRgbsShareOneColorUntilDisposed() {
        // This call makes sure a default Display exists before ColorCache creates a Color.
        Display.getDefault();
        Color color = ColorCache.color(new RGB(1, 2, 3));
        assertSame(color, ColorCache.color(new RGB(1, 2, 3)));
        ColorCache.dispose();
        assertTrue(color.isDisposed());
        assertNotSame(color, ColorCache.color(new RGB(1, 2, 3)));
    }
}
