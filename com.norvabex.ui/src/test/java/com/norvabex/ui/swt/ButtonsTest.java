/*
 * Drives CloseButton and ImageButton with synthetic mouse events and counts selections through
 * anonymous subclasses that override handleSelection. A shell is made for each test instance and
 * disposed after it. CloseButton must select only after a press and release inside its close area,
 * and turn HOT on hover. ImageButton must swap between its hover, down and disabled images and
 * ignore clicks while disabled.
 */
package com.norvabex.ui.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.norvabex.ui.SwtTestSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ButtonsTest {
    private final Shell shell = SwtTestSupport.shell();
    private int selections;

    @AfterEach
    void close() {
        shell.dispose();
    }

    /**
     * Sends one event of the given type with button 1 at x, y straight to the control's listeners.
     */
    private static void mouse(Control control, int type, int x, int y) {
        Event e = new Event();
        e.button = 1;
        e.x = x;
        e.y = y;
        control.notifyListeners(type, e);
    }

    @Test
    void closeButtonSelectsOnMouseUpInsideItsCloseBoundsOnly() {
        CloseButton button = new CloseButton(shell, SWT.NONE) {
            @Override
            protected void handleSelection() {
                selections++;
            }
        };
        button.setSize(20, 20);
        // At 19,19 in a 20×20 button the release falls outside the close area, and with no earlier
        // press nothing is selected.
        mouse(button, SWT.MouseUp, 19, 19);
        assertEquals(0, selections);
        // Moving to 8,8 puts the pointer over the close area, so the close renderer's state
        // becomes HOT.
        mouse(button, SWT.MouseMove, 8, 8);
        assertEquals(CloseRenderer.State.HOT, button.closer.getState());
        mouse(button, SWT.MouseDown, 8, 8);
        mouse(button, SWT.MouseUp, 8, 8);
        assertEquals(1, selections);
    }

    @Test
    void imageButtonShowsItsStateImagesAndSelectsOnlyWhenEnabled() {
        ImageButton button = new ImageButton(shell, SWT.NONE) {
            @Override
            protected void handleSelection() {
                selections++;
            }
        };
        Image normal = new Image(shell.getDisplay(), 4, 4);
        Image down = new Image(shell.getDisplay(), 4, 4);
        Image hover = new Image(shell.getDisplay(), 4, 4);
        Image disabled = new Image(shell.getDisplay(), 4, 4);
        button.setDefaultImage(normal);
        button.setDownImage(down);
        button.setHoverImage(hover);
        button.setDisabledImage(disabled);
        button.setSize(10, 10);

        // MouseEnter shows the hover image, MouseDown the down image, and MouseUp then counts one
        // selection.
        mouse(button, SWT.MouseEnter, 5, 5);
        assertSame(hover, button.getImage());
        mouse(button, SWT.MouseDown, 5, 5);
        assertSame(down, button.getImage());
        mouse(button, SWT.MouseUp, 5, 5);
        assertEquals(1, selections);

        // Disabling shows the disabled image at once. A later press and release neither select nor
        // change that image.
        button.setEnabled(false);
        assertSame(disabled, button.getImage());
        mouse(button, SWT.MouseDown, 5, 5);
        mouse(button, SWT.MouseUp, 5, 5);
        assertEquals(1, selections);
        assertSame(disabled, button.getImage());
        // The test created these four images, so it disposes them itself.
        for (Image image : new Image[] {normal, down, hover, disabled}) {
            image.dispose();
        }
    }
}
