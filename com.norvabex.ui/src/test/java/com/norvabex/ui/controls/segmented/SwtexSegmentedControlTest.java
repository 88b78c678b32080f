/*
 * Tests the swtex SegmentedControl wrapper. Clicks go to its inner canvas through
 * SegmentedControlTest.click, and results are read back from both the wrapper and the canvas. Each
 * test starts with three segments labelled One, Two and Three and waits until the canvas has laid
 * out. The tests cover growing the segment count, single and select-any tracking, the index
 * reported to listeners and by selectedSegment, and setWidth fixing and then releasing a segment's
 * width.
 */
package com.norvabex.ui.controls.segmented;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvabex.ui.SwtTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The swtex segmented control, seen through the canvas control that does its work. */
class SwtexSegmentedControlTest {
    private Shell shell;
    private com.norvabex.ui.swtex.SegmentedControl control;
    private SegmentedControl canvas;

    @BeforeEach
    void open() {
        shell = SwtTestSupport.shell();
        control = new com.norvabex.ui.swtex.SegmentedControl(shell);
        control.setSegmentCount(3);
        // The wrapper's setLabel takes the text first and the index second, the reverse of the
        // canvas control's setLabel(index, text).
        control.setLabel("One", 0);
        control.setLabel("Two", 1);
        control.setLabel("Three", 2);
        control.pack();
        shell.setSize(300, 100);
        shell.open();
        // The canvas is taken to be the wrapper's first child; the cast fails if it is not a
        // SegmentedControl.
        canvas = (SegmentedControl) control.getChildren()[0];
        assertTrue(SwtTestSupport.pumpUntil(() -> canvas.getSegmentBounds(0) != null));
    }

    @AfterEach
    void close() {
        shell.dispose();
    }

    private void click(int index) {
        SegmentedControlTest.click(canvas, index);
    }

    @Test
    void segmentCountKeepsTheExistingSegments() {
        // Growing from 3 to 4 segments keeps the first three labels and adds a segment whose label
        // is null.
        control.setSegmentCount(4);
        assertEquals(4, canvas.getSegmentCount());
        assertEquals("Three", canvas.getSegments().get(2).label);
        assertNull(canvas.getSegments().get(3).label);
    }

    @Test
    void clickSelectsOneAndReachesTheListenerWithTheIndex() {
        List<Integer> seen = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        control.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> seen.add(control.selectedSegment())));
        control.addListener(SWT.Selection, e -> indexes.add(e.index));
        // selectedSegment is -1 before any click.
        assertEquals(-1, control.selectedSegment());
        click(1);
        click(2);
        // Inside the SelectionListener, selectedSegment already reports the newly clicked index. A
        // plain Selection listener sees the same index in the event's index field.
        assertEquals(List.of(1, 2), seen);
        assertEquals(List.of(1, 2), indexes);
        // The default tracking selects one segment at a time, so clicking 2 deselects 1.
        assertFalse(control.isSegmentSelected(1));
    }

    @Test
    void selectAnyKeepsTwo() {
        control.setTrackingMode(com.norvabex.ui.swtex.SegmentedControl.SegmentSwitchTrackingSelectAny);
        click(0);
        click(2);
        assertTrue(control.isSegmentSelected(0) && control.isSegmentSelected(2));
        // With segments 0 and 2 both selected, selectedSegment returns 0.
        assertEquals(0, control.selectedSegment());
    }

    @Test
    void widthFixesTheSegmentUntilZero() {
        int natural = control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
        int first = canvas.getSegmentBounds(0).width;
        // setWidth takes the width first and the index second, and 200.4f becomes 200 px. The
        // preferred width therefore changes by 200 minus the segment's natural width; for example,
        // a natural total of 150 with a first segment of 40 gives 310.
        control.setWidth(200.4f, 0);
        assertEquals(natural - first + 200, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
        // A width of 0 returns the segment to its natural width, so the preferred size is back to
        // the starting value.
        control.setWidth(0, 0);
        assertEquals(natural, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
    }
}
