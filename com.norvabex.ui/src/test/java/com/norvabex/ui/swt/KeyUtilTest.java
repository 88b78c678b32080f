/*
 * Covers KeyUtil. acceleratorText renders a modifier and a key as "CTRL+S", or as " (CTRL+S)" when
 * the third argument is true. hasKey needs both the key code and every bit of the mask in the
 * event's stateMask, and hasMask rejects a zero mask. A modifier stored on a widget can be read
 * back until it is cleared.
 */
package com.norvabex.ui.swt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvabex.ui.SwtTestSupport;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class KeyUtilTest {

    @Test
    void acceleratorTextFormatsTheKeyStroke() {
        assertEquals("CTRL+S", KeyUtil.acceleratorText(SWT.CTRL, 'S'));
        assertEquals(" (CTRL+S)", KeyUtil.acceleratorText(SWT.CTRL, 'S', true));
    }

    @Test
    void keysNeedTheWholeMask() {
        Event e = new Event();
        e.keyCode = 'a';
        e.stateMask = SWT.CTRL | SWT.SHIFT;
        assertTrue(KeyUtil.hasKey(e, 'a', SWT.CTRL | SWT.SHIFT));
        // The event has CTRL but not ALT, so the combined mask fails even though the key matches.
        assertFalse(KeyUtil.hasKey(e, 'a', SWT.CTRL | SWT.ALT));
        assertThrows(IllegalArgumentException.class, () -> KeyUtil.hasMask(e, 0));
    }

    @Test
    void modifierStaysOnTheWidgetUntilCleared() {
        Shell shell = SwtTestSupport.shell();
        KeyUtil.setModifier(shell, SWT.ALT);
        assertTrue(KeyUtil.hasMask(shell, SWT.ALT, false));
        // getModifier with true returns the stored ALT and clears it, so the next read gives 0.
        assertEquals(SWT.ALT, KeyUtil.getModifier(shell, true));
        assertEquals(0, KeyUtil.getModifier(shell, false));
        shell.dispose();
    }
}
