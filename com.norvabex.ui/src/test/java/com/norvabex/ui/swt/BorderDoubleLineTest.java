/*
 * Tests BorderDoubleLine. Its insets are 2 px on each side plus the gap argument, so a gap of 3
 * gives 5. It paints the first colour as the outer line and the second as the inner line. dispose
 * frees the two colours only when the third constructor argument is true.
 */
package com.norvabex.ui.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Insets;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class BorderDoubleLineTest {
    /**
     * These colours are created for each test instance; the last test checks that the owning
     * border disposes them.
     */
    private final Color red = new Color(255, 0, 0);
    private final Color blue = new Color(0, 0, 255);

    @Test
    void insetsGrowByTheGap() {
        assertEquals(new Insets(2, 2, 2, 2), new BorderDoubleLine(red, blue, false, 0, 0).getInsets());
        assertEquals(new Insets(5, 5, 5, 5), new BorderDoubleLine(red, blue, false, 3, 0).getInsets());
    }

    @Test
    void paintsTheOuterAndTheInnerLineInTheirColours() {
        Image image = new Image(Display.getDefault(), 10, 10);
        GC gc = new GC(image);
        // The border is painted into a 10×10 image. On row 5, columns 0 and 9 hold the outer red
        // line and column 1 the inner blue line. Pixels are looked up through the image palette.
        new BorderDoubleLine(red, blue, false, 0, 0).paintBorder(null, gc, 0, 0, 10, 10);
        gc.dispose();
        ImageData data = image.getImageData();
        image.dispose();
        assertEquals(red.getRGB(), data.palette.getRGB(data.getPixel(0, 5)));
        assertEquals(blue.getRGB(), data.palette.getRGB(data.getPixel(1, 5)));
        assertEquals(red.getRGB(), data.palette.getRGB(data.getPixel(9, 5)));
    }

    @Test
    void disposesOnlyColoursItOwns() {
        // With false the colours stay alive after the border is disposed; with true both are
        // disposed.
        new BorderDoubleLine(red, blue, false, 0, 0).dispose();
        assertFalse(red.isDisposed());
        new BorderDoubleLine(red, blue, true, 0, 0).dispose();
        assertTrue(red.isDisposed() && blue.isDisposed());
    }
}
