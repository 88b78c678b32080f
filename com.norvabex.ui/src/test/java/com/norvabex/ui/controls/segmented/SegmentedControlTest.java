/*
 * Drives SegmentedControl with synthetic SWT events. Each test gets a fresh shell, a control with
 * the three segments a, b and c, and a Selection listener that collects every fired event. The
 * test then waits until layout has given segment 0 its bounds. click aims at the centre of a
 * segment's bounds and key sends a KeyDown. The tests cover the selection modes, disabled
 * segments, keyboard activation, tooltips, sharing of extra width and computeSize.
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
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SegmentedControlTest {
    private Shell shell;
    private SegmentedControl control;
    private final List<Event> fired = new ArrayList<>();

    @BeforeEach
    void open() {
        shell = SwtTestSupport.shell();
        control = new SegmentedControl(shell);
        control.setSegments(List.of(new Segment("a", "One", null), new Segment("b", "Two", null),
                new Segment("c", "Three", null)));
        control.addListener(SWT.Selection, fired::add);
        control.pack();
        shell.setSize(400, 100);
        shell.open();
        // getSegmentBounds returns null until the control has laid itself out, so the tests wait
        // for that before clicking. pumpUntil gives up after five seconds, and the assertion then
        // fails.
        assertTrue(SwtTestSupport.pumpUntil(() -> control.getSegmentBounds(0) != null));
    }

    @AfterEach
    void close() {
        shell.dispose();
    }

    private void click(int index) {
        click(control, index);
    }

    /**
     * Package-visible so that SwtexSegmentedControlTest can click the canvas inside the swtex
     * control. It sends MouseDown then MouseUp with button 1 at the segment's centre; for example,
     * bounds at x 0 with width 40 give x 20.
     */
    static void click(SegmentedControl control, int index) {
        Rectangle r = control.getSegmentBounds(index);
        Event e = new Event();
        e.button = 1;
        e.x = r.x + r.width / 2;
        e.y = r.y + r.height / 2;
        control.notifyListeners(SWT.MouseDown, e);
        control.notifyListeners(SWT.MouseUp, e);
    }

    private void key(int keyCode) {
        Event e = new Event();
        e.keyCode = keyCode;
        control.notifyListeners(SWT.KeyDown, e);
    }

    @Test
    void clickSelectsOneSegmentUnderSingle() {
        click(1);
        // Under the default mode a click fires Selection carrying the segment's index and detail
        // SWT.CHECK. The next click moves the selection instead of adding to it.
        assertEquals(1, fired.get(0).index);
        assertEquals(SWT.CHECK, fired.get(0).detail);
        click(2);
        assertFalse(control.isSelected(1));
        assertTrue(control.isSelected(2));
    }

    @Test
    void multiKeepsBothAndMomentaryOnlyFires() {
        control.setSelectionMode(SegmentSelectionMode.MULTI);
        click(0);
        click(2);
        assertTrue(control.isSelected(0) && control.isSelected(2));
        // In MOMENTARY mode a click fires Selection with detail SWT.NONE but leaves the segment
        // unselected. The two MULTI clicks plus this one make three events.
        control.setSelectionMode(SegmentSelectionMode.MOMENTARY);
        click(1);
        assertEquals(3, fired.size());
        assertEquals(SWT.NONE, fired.get(2).detail);
        assertFalse(control.isSelected(1));
    }

    @Test
    void disabledSegmentFiresNothing() {
        control.setEnabled(1, false);
        click(1);
        // A click on a disabled segment fires no Selection at all.
        assertTrue(fired.isEmpty());
    }

    @Test
    void arrowRightThenSpaceActivatesTheNextSegment() {
        // On a freshly opened control, ARROW_RIGHT moves keyboard focus to segment 1 and SPACE
        // then selects it and fires Selection for it, as a click would.
        key(SWT.ARROW_RIGHT);
        key(SWT.SPACE);
        assertEquals(1, fired.get(0).index);
        assertTrue(control.isSelected(1));
    }

    @Test
    void tooltipFollowsTheHoveredSegment() {
        control.setTooltip(1, "Second");
        Rectangle r = control.getSegmentBounds(1);
        Event e = new Event();
        e.x = r.x + 1;
        e.y = r.y + 1;
        control.notifyListeners(SWT.MouseMove, e);
        assertEquals("Second", control.getToolTipText());
        // x = -1 lies outside every segment, so the tooltip is cleared to null.
        e.x = -1;
        control.notifyListeners(SWT.MouseMove, e);
        assertNull(control.getToolTipText());
    }

    @Test
    void extraWidthIsSharedWithoutShrinkingAWideSegment() {
        control.setWidth(0, 100);
        control.setWidth(1, 20);
        control.setWidth(2, 20);
        // The fixed widths 100, 20 and 20 sum to 140. At a total of 143 the test expects each
        // segment to gain one pixel, giving 101 and 21, so the widest segment keeps at least its
        // fixed width.
        control.setSize(143, control.getSize().y);
        // setSize triggers a new layout, so the test waits for bounds again before reading them.
        assertTrue(SwtTestSupport.pumpUntil(() -> control.getSegmentBounds(0) != null));
        assertEquals(101, control.getSegmentBounds(0).width);
        assertEquals(21, control.getSegmentBounds(2).width);
    }

    @Test
    void computeSizeFollowsLabelsAndHeights() {
        Point before = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        control.setLabel(0, "A much longer label");
        assertTrue(control.computeSize(SWT.DEFAULT, SWT.DEFAULT).x > before.x);

        control.setFixedHeight(40);
        // A fixed height replaces the computed height in computeSize.
        assertEquals(40, control.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);

        Button peer = new Button(shell, SWT.PUSH);
        peer.setText("Peer");
        GC gc = new GC(control);
        // The expected height is the peer button's preferred height plus the TOOLBAR theme's
        // peerHeightAdjust, which is measured with a GC on the control. The GC is disposed
        // straight after use.
        int adjust = SegmentMetrics.forTheme(SegmentTheme.TOOLBAR, gc).peerHeightAdjust;
        gc.dispose();
        control.matchHeightTo(peer);
        assertEquals(peer.computeSize(SWT.DEFAULT, SWT.DEFAULT).y + adjust,
                control.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);

        // After matchHeightTo(null) the height is getNaturalHeight(), not the 40 set earlier by
        // setFixedHeight.
        control.matchHeightTo(null);
        assertEquals(control.getNaturalHeight(), control.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
    }
}
