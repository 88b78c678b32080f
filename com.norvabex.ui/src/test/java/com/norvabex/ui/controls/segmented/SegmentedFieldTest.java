/*
 * Checks SegmentedField, built with SWT.LEFT and true on a fresh shell holding the items Small,
 * Medium and Large. A Display filter on SWT.Show records each Menu that becomes visible, which
 * gives the tests access to the drop-down menu. arrowDown sends ARROW_DOWN to the field's text
 * control. The tests check that Modify reports the field as its widget, that choosing a menu item
 * sets the text and fires one Selection, and that a disabled field shows no menu.
 */
package com.norvabex.ui.controls.segmented;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvabex.ui.SwtTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SegmentedFieldTest {
    private Shell shell;
    private SegmentedField field;
    private Menu shown;
    private final Listener onShow = e -> {
        if (e.widget instanceof Menu) {
            shown = (Menu) e.widget;
        }
    };

    @BeforeEach
    void open() {
        shell = SwtTestSupport.shell();
        field = new SegmentedField(shell, SWT.LEFT, true);
        field.setItems("Small", "Medium", "Large");
        field.pack();
        shell.setSize(300, 100);
        shell.open();
        // The filter is installed on the long-lived default Display. close removes it before
        // disposing the shell, so later tests are not fed menus into this instance.
        Display.getDefault().addFilter(SWT.Show, onShow);
    }

    @AfterEach
    void close() {
        Display.getDefault().removeFilter(SWT.Show, onShow);
        shell.dispose();
    }

    private void arrowDown() {
        Event e = new Event();
        e.keyCode = SWT.ARROW_DOWN;
        // The key goes to the inner text control, not to the field itself.
        field.getTextControl().notifyListeners(SWT.KeyDown, e);
    }

    @Test
    void modifyIsRaisedOnTheField() {
        List<Event> modified = new ArrayList<>();
        field.addListener(SWT.Modify, modified::add);
        field.setText("Medium");
        // The Modify event names the field as its widget, not the inner text control.
        assertSame(field, modified.get(0).widget);
    }

    @Test
    void arrowDownOpensTheMenuAndAChoiceSetsTheText() {
        List<Event> selected = new ArrayList<>();
        field.addListener(SWT.Selection, selected::add);
        arrowDown();
        assertTrue(SwtTestSupport.pumpUntil(() -> shown != null));
        MenuItem large = shown.getItem(2);
        // An item is chosen by setting its selection and then notifying Selection, as a user's
        // click would do. Hiding the menu afterwards closes it.
        large.setSelection(true);
        large.notifyListeners(SWT.Selection, new Event());
        shown.setVisible(false);
        assertEquals("Large", field.getText());
        assertEquals(1, selected.size());
    }

    @Test
    void aDisabledFieldOpensNoMenu() {
        field.setEnabled(false);
        arrowDown();
        // pump only dispatches the events already pending; it does not wait, because no Show event
        // is expected.
        SwtTestSupport.pump();
        assertNull(shown);
    }
}
