package com.norvabex.ui.controls.segmented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TypedListener;

/**
 * A segmented control, rendered on a {@link Canvas}.
 */
public final class SegmentedControl extends Canvas {

    /**
     * The segments are owned by this control; setSegments copies the caller's list into it.
     */
    private final List<Segment> segments = new ArrayList<>();
    private SegmentTheme theme = SegmentTheme.TOOLBAR;
    private SegmentSelectionMode selectionMode = SegmentSelectionMode.SINGLE;

    /** Explicit outer-border color; null = system widget-border color. */
    private Color borderColor;

    // Fixed outer height set by the caller; -1 = natural content height.
    private int heightHint = -1;

    /**
     * Shared with the input controller, which writes hover, press and focus state here.
     */
    private final SegmentPaintState paintState = new SegmentPaintState();
    private final SegmentRenderer renderer = new SegmentRenderer();
    /**
     * Both are null until the next paint and are recomputed lazily from the paint GC.
     */
    private SegmentLayout layout;
    private SegmentMetrics metrics;

    /**
     * Keys by identity, so removal finds exactly the TypedListener created for that listener
     * object.
     */
    private final Map<SelectionListener, TypedListener> selListeners = new IdentityHashMap<>();

    /** Swap the neutral palette for a light one or restore the dark default. */
    public void setLightPalette(boolean light) {
        // The palette changes only colors, so the layout is kept.
        renderer.setLightPalette(light);
        redraw();
    }

    /** TOOLBAR theme, {@link SegmentSelectionMode#SINGLE}. */
    public SegmentedControl(Composite parent) {
        this(parent, SegmentTheme.TOOLBAR, SegmentSelectionMode.SINGLE);
    }

    public SegmentedControl(Composite parent, SegmentTheme theme, SegmentSelectionMode selectionMode) {
        // NO_BACKGROUND relies on the renderer filling the whole client area on every paint.
        super(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
        this.theme = theme;
        this.selectionMode = selectionMode;

        // The controller registers its own listeners and needs no field.
        new SegmentInputController(this, paintState);

        addListener(SWT.Paint, this::onPaint);
        // Only resizing invalidates the layout; paint-only state changes
        // (hover/pressed/selected) leave geometry intact.
        addListener(SWT.Resize, event -> invalidateLayout());
    }

    // --- Segment collection ------------------------------------------------------------------------

    public void setSegments(List<Segment> newSegments) {
        checkWidget();
        segments.clear();
        // A null list throws here, after the old segments are already cleared.
        segments.addAll(newSegments);
        // Focus the first segment on load; an empty control keeps -1.
        paintState.focusedIndex = segments.isEmpty() ? -1 : 0;
        invalidateLayout();
        redraw();
    }

    public List<Segment> getSegments() {
        checkWidget();
        // Read-only view of the live list, not a snapshot; the Segment objects inside are still
        // mutable.
        return Collections.unmodifiableList(segments);
    }

    public int getSegmentCount() {
        checkWidget();
        return segments.size();
    }

    public void setLabel(int index, String label) {
        checkWidget();
        segment(index).label = label;
        invalidateLayout();
        redraw();
    }

    public void setImage(int index, Image image) {
        checkWidget();
        segment(index).image = image;
        invalidateLayout();
        redraw();
    }

    /** A fixed width in px for the segment; 0 gives back its natural width. */
    public void setWidth(int index, int width) {
        checkWidget();
        segment(index).preferredWidth = width;
        invalidateLayout();
        redraw();
    }

    /**
     * No redraw is done; the tooltip shows on the next change of hover.
     */
    public void setTooltip(int index, String tooltip) {
        checkWidget();
        segment(index).tooltip = tooltip;
    }

    public void setEnabled(int index, boolean enabled) {
        checkWidget();
        // The width does not depend on the enabled state, so only a repaint is needed.
        segment(index).enabled = enabled;
        redraw();
    }

    /**
     * Programmatically set a segment's selection state. Under
     * {@link SegmentSelectionMode#SINGLE} selecting a segment clears every other
     * segment so that only one segment is ever selected; other modes set the
     * target segment independently.
     */
    public void setSelected(int index, boolean selected) {
        checkWidget();
        // The loop does no range check, so an out-of-range index here clears every segment without
        // raising an error.
        if (selectionMode == SegmentSelectionMode.SINGLE && selected) {
            for (int i = 0; i < segments.size(); i++) {
                segments.get(i).selected = (i == index);
            }
        } else {
            segment(index).selected = selected;
        }
        redraw();
    }

    public boolean isSelected(int index) {
        checkWidget();
        return segment(index).selected;
    }

    public void setTheme(SegmentTheme theme) {
        checkWidget();
        this.theme = theme;
        invalidateLayout();
        redraw();
    }

    /**
     * Existing selections are left as they are when the mode changes.
     */
    public void setSelectionMode(SegmentSelectionMode mode) {
        checkWidget();
        this.selectionMode = mode;
    }

    /** Set the outer-border stroke color; null reverts to the system widget-border color. */
    public void setBorderColor(Color color) {
        checkWidget();
        this.borderColor = color;
        redraw();
    }

    // --- Sizing ------------------------------------------------------------------------------------

    /**
     * The regular control height, measured with a temporary push {@link Button} on
     * {@code parent}.
     */
    public static int regularControlHeight(Composite parent) {
        Button probe = new Button(parent, SWT.PUSH);
        // The probe is disposed in finally even if measuring throws, so no button is left on
        // parent.
        try {
            probe.setText("Xg");
            int reported = probe.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
            // On cocoa the result is 6 px less than the reported button height.
            return "cocoa".equals(SWT.getPlatform()) ? reported - 6 : reported;
        } finally {
            probe.dispose();
        }
    }

    /**
     * Pin the control's total height to {@code height} px (at least 1) instead of its natural
     * content height.
     */
    public void setFixedHeight(int height) {
        checkWidget();
        // Values of 0 or below become 1. -1 is reserved for the natural height.
        heightHint = Math.max(1, height);
        invalidateLayout();
        redraw();
    }

    /**
     * Pin the control's height to {@code peer}'s reported {@code computeSize} height plus
     * {@link SegmentMetrics#peerHeightAdjust}. A {@code null} or disposed peer reverts to the
     * natural height.
     */
    public void matchHeightTo(Control peer) {
        checkWidget();
        if (peer == null || peer.isDisposed()) {
            heightHint = -1;
        } else {
            GC gc = new GC(this);
            try {
                SegmentMetrics m = SegmentMetrics.forTheme(theme, gc);
                int peerH = peer.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
                // Example: at 96 DPI in TOOLBAR, a 24 px peer gives 23.
                heightHint = Math.max(1, peerH + m.peerHeightAdjust);
            } finally {
                gc.dispose();
            }
        }
        invalidateLayout();
        redraw();
    }

    /**
     * The control's natural height at its current metrics, ignoring any fixed height hint;
     * 0 when there are no segments.
     */
    public int getNaturalHeight() {
        checkWidget();
        if (segments.isEmpty()) return 0;
        GC gc = new GC(this);
        try {
            SegmentMetrics m = SegmentMetrics.forTheme(theme, gc);
            // A client size of 0 in both directions asks for the natural geometry.
            return SegmentLayout.compute(segments, m, gc, 0, 0).preferredSize.y;
        } finally {
            gc.dispose();
        }
    }

    /** The theme's chrome inset in px. */
    public int getChromeInset() {
        checkWidget();
        GC gc = new GC(this);
        try {
            // Metrics are built fresh here, not taken from the paint cache.
            return SegmentMetrics.forTheme(theme, gc).contentInset;
        } finally {
            gc.dispose();
        }
    }

    /**
     * The theme-aware text color (dark {@code (210,210,210)} / light {@code (34,37,41)}), so
     * neighbouring glyphs can match it.
     */
    public RGB getInkColor() {
        checkWidget();
        return renderer.textRgb();
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        checkWidget();
        // An explicit hHint wins; otherwise a fixed height hint, if set, is used.
        int effectiveH = hHint != SWT.DEFAULT ? hHint
            : (heightHint != -1 ? heightHint : SWT.DEFAULT);
        GC gc = new GC(this);
        try {
            SegmentMetrics m = SegmentMetrics.forTheme(theme, gc);
            // SWT.DEFAULT maps to 0, which SegmentLayout.compute treats as the natural size.
            SegmentLayout l = SegmentLayout.compute(
                segments, m, gc,
                wHint == SWT.DEFAULT ? 0 : wHint,
                effectiveH == SWT.DEFAULT ? 0 : effectiveH
            );
            return l.preferredSize;
        } finally {
            gc.dispose();
        }
    }

    // --- Selection listeners -----------------------------------------------------------------------

    public void addSelectionListener(SelectionListener listener) {
        checkWidget();
        if (listener == null) SWT.error(SWT.ERROR_NULL_ARGUMENT);
        TypedListener tl = new TypedListener(listener);
        // Registering the same listener twice replaces its map entry.
        selListeners.put(listener, tl);
        addListener(SWT.Selection, tl);
    }

    public void removeSelectionListener(SelectionListener listener) {
        checkWidget();
        if (listener == null) SWT.error(SWT.ERROR_NULL_ARGUMENT);
        TypedListener tl = selListeners.remove(listener);
        if (tl != null) removeListener(SWT.Selection, tl);
    }

    // --- Activation --------------------------------------------------------------------------------

    void activate(int index) {
        // Out-of-range indexes and disabled segments are ignored without firing.
        if (index < 0 || index >= segments.size()) return;
        Segment seg = segments.get(index);
        if (!seg.enabled) return;

        switch (selectionMode) {
            case SINGLE:
                boolean wasSelected = seg.selected;
                for (int i = 0; i < segments.size(); i++) {
                    segments.get(i).selected = false;
                }
                // Clicking the already selected segment leaves none selected.
                seg.selected = !wasSelected;
                break;
            case MULTI:
                seg.selected = !seg.selected;
                break;
            // Still redraws and fires, with detail NONE, because selected never changes.
            case MOMENTARY:
                // Press-only: no persistent selection state.
                break;
        }
        redraw();
        // Fires after the state update, so listeners see the new selection.
        fireSelection(index, seg);
    }

    // --- Painting + layout -------------------------------------------------------------------------

    SegmentLayout getSegmentLayout() {
        return layout;
    }

    /** The painted bounds for a segment in widget client coordinates; {@code null} before the first layout. */
    public Rectangle getSegmentBounds(int index) {
        checkWidget();
        if (layout == null || index < 0 || index >= layout.bounds.length) return null;
        // Returns a copy so callers cannot change the cached layout.
        return new Rectangle(layout.bounds[index].x, layout.bounds[index].y,
            layout.bounds[index].width, layout.bounds[index].height);
    }

    private void onPaint(Event e) {
        GC gc = e.gc;
        // Metrics come from the paint GC, so they reflect that device's DPI.
        if (metrics == null) {
            metrics = SegmentMetrics.forTheme(theme, gc);
        }
        if (layout == null) {
            Rectangle ca = getClientArea();
            layout = SegmentLayout.compute(segments, metrics, gc, ca.width, ca.height);
        }
        // The border color is passed as is; null leaves the choice to the renderer.
        renderer.paint(gc, segments, layout, metrics, paintState, theme, borderColor);
    }

    private void invalidateLayout() {
        layout = null;
        metrics = null; // theme/font may have shifted; recompute metrics on next paint
    }

    private void fireSelection(int index, Segment seg) {
        Event e = new Event();
        e.index = index;
        e.data = seg;
        // CHECK means the segment is now selected; NONE covers deselection and MOMENTARY presses.
        e.detail = seg.selected ? SWT.CHECK : SWT.NONE;
        notifyListeners(SWT.Selection, e);
    }

    private Segment segment(int index) {
        // SWT.error throws IllegalArgumentException for ERROR_INVALID_RANGE, so nothing past this
        // line runs for a bad index.
        if (index < 0 || index >= segments.size()) SWT.error(SWT.ERROR_INVALID_RANGE);
        return segments.get(index);
    }
}
