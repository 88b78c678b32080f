/*
 * Tests Panner, with the test class serving as its IPannerHost and recording the docking flag and
 * the last showPanner call. A 60×40 panner inside a 200×200 parent must stay within the parent,
 * between 0,0 and 140,160. The host is told to dock only when the panner reaches the bottom-right
 * corner. A second test checks that disposing the shell disposes the border set on the panner.
 */
package com.norvabex.ui.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvabex.ui.SwtTestSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PannerTest implements IPannerHost {
    private final Shell shell = SwtTestSupport.shell();
    /**
     * Boxed so that null means the host has not been told about docking yet.
     */
    private Boolean docked;
    private String shown;

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void paint(GC gc) {
    }

    @Override
    public void movePanner(int inX, int inY) {
    }

    @Override
    public void setDockPanner(boolean docked) {
        this.docked = docked;
    }

    @Override
    public void showPanner(boolean visible, boolean animate) {
        shown = visible + " " + animate;
    }

    @AfterEach
    void close() {
        shell.dispose();
    }

    @Test
    void moveStaysInTheParentAndDocksOnlyAtTheBottomRight() {
        Composite parent = new Composite(shell, SWT.NONE);
        parent.setSize(200, 200);
        Panner panner = new Panner(parent, SWT.NONE, this);
        panner.setSize(60, 40);

        panner.move(-10, -10);
        // A move toward the top-left does not reach the bottom-right corner, so the host has not
        // been told to dock and docked stays null.
        assertNull(docked);
        // 500,500 is clamped to 200 - 60 = 140 and 200 - 40 = 160, the bottom-right corner, and
        // the host is told to dock.
        panner.move(500, 500);
        assertEquals(new Point(140, 160), panner.getLocation());
        assertTrue(docked);
        panner.move(-500, -500);
        assertEquals(new Point(0, 0), panner.getLocation());
        assertFalse(docked);
        // Touching the right edge alone does not dock the panner.
        panner.move(140, 20);
        assertFalse(docked);

        Event up = new Event();
        up.button = 1;
        up.x = 50;
        up.y = 10;
        // Releasing button 1 at 50,10 makes the panner call showPanner(false, true) on the host.
        panner.notifyListeners(SWT.MouseUp, up);
        assertEquals("false true", shown);
    }

    @Test
    void disposingTheShellReleasesTheBorder() {
        boolean[] released = {false};
        Panner panner = new Panner(shell, SWT.NONE, this);
        // The anonymous subclass records the dispose call instead of freeing any colours.
        panner.setBorder(new BorderDoubleLine(shell.getDisplay(), SWT.COLOR_BLACK, SWT.COLOR_WHITE, 0, 0) {
            @Override
            public void dispose() {
                released[0] = true;
            }
        });
        shell.dispose();
        assertTrue(released[0]);
    }
}
