/*
 * Checks two platform entry points: UI.createFileDialog returns a LocalFileDialog for an SWT.OPEN
 * request, and a DefaultFileDialog reports itself as not extensible and keeps the filter
 * extensions it is given. It also checks that LibraryLoader.loadLibrary reports FAILURE for a
 * library that cannot be found instead of throwing.
 */
package com.norvabex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.norvabex.LibLoadResult;
import com.norvabex.LibraryLoader;
import com.norvabex.ui.internal.LocalFileDialog;
import com.norvabex.ui.swt.DefaultFileDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class UITest {

    @Test
    void linuxGetsTheLocalFileDialog() {
        Shell shell = SwtTestSupport.shell();
        try {
            assertInstanceOf(LocalFileDialog.class, UI.createFileDialog(shell, SWT.OPEN, null));
            DefaultFileDialog dialog = new DefaultFileDialog(shell, SWT.SAVE);
            assertEquals(false, dialog.isExtensible());
            dialog.setFilterExtensions(new String[] {"*.txt"});
            assertEquals("*.txt", dialog.getFilterExtensions()[0]);
        } finally {
            // The shell is disposed in finally so that a failed assertion does not leave it open
            // on the shared default Display.
            shell.dispose();
        }
    }

    @Test
    void aMissingLibraryFailsToLoad() {
        assertEquals(LibLoadResult.FAILURE, LibraryLoader.loadLibrary("no-such-library-here"));
    }
}
