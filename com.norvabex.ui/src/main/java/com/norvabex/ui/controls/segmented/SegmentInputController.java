/*
 * Turns mouse, keyboard and focus events on a SegmentedControl into changes of the shared
 * SegmentPaintState, redraws, and calls activate on a segment. Listeners are installed once from
 * the constructor, and hit testing goes through the control's current SegmentLayout, so a pointer
 * maps to an index only once that layout exists. A segment is activated on left-button release
 * over the segment that was pressed, or by Enter or Space for the keyboard-focused segment.
 */
package com.norvabex.ui.controls.segmented;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;

final class SegmentInputController {

    private SegmentedControl control;

    private SegmentPaintState state;

    SegmentInputController(SegmentedControl control,
            SegmentPaintState state) {
        this.control = control;
        this.state = state;
        // Field initializers for the listener fields run before this constructor body, so
        // install() registers non-null listeners.
        install();
    }

    private void install() {
        this.control.addListener(SWT.MouseMove, onMouseMove);
        this.control.addListener(SWT.MouseDown, onMouseDown);
        this.control.addListener(SWT.MouseUp, onMouseUp);
        this.control.addListener(SWT.MouseExit, onMouseExit);
        this.control.addListener(SWT.KeyDown, onKeyDown);
        this.control.addListener(SWT.FocusIn, onFocusIn);
        this.control.addListener(SWT.FocusOut, onFocusOut);
        this.control.addListener(SWT.Traverse, onTraverse);
    }

    // ---- listeners ----

    private final Listener onMouseMove = e -> {
        int idx = hitTest(e.x, e.y);
        // Only a change of segment updates the tooltip and repaints, not every mouse move; an
        // index of -1 clears the tooltip.
        if (idx != this.state.hoveredIndex) {
            this.state.hoveredIndex = idx;
            this.control.setToolTipText(idx >= 0 ? this.control.getSegments().get(idx).tooltip : null);
            this.control.redraw();
        }
    };

    private final Listener onMouseDown = e -> {
        // Only the left button, number 1, presses a segment.
        if (e.button != 1) {
            return;
        }
        // Focus is taken even when the press misses every segment.
        this.control.setFocus();
        int idx = hitTest(e.x, e.y);
        if (idx >= 0) {
            this.state.pressedIndex = idx;
            this.state.focusedIndex = idx;
            this.control.redraw();
        }
    };

    private final Listener onMouseUp = e -> {
        if (e.button != 1) {
            return;
        }
        int pressed = this.state.pressedIndex;
        this.state.pressedIndex = -1;
        // Activation needs release over the pressed segment: pressing segment 2 and releasing over
        // 3 activates nothing, and pressedIndex is cleared either way.
        if (pressed >= 0 && pressed == hitTest(e.x, e.y)) {
            this.control.activate(pressed);
        }
        this.control.redraw();
    };

    private final Listener onMouseExit = e -> {
        if (this.state.hoveredIndex != -1) {
            this.state.hoveredIndex = -1;
            this.control.redraw();
        }
    };

    private final Listener onKeyDown = e -> {
        int n = this.control.getSegmentCount();
        if (n == 0) {
            return;
        }
        switch (e.keyCode) {
            case SWT.ARROW_RIGHT:
                // Arrow keys clamp to 0..n-1, so with 3 segments Right at index 2 stays at 2;
                // doit=false cancels the key's default handling.
                this.state.focusedIndex = Math.min(n - 1, this.state.focusedIndex + 1);
                this.control.redraw();
                e.doit = false;
                break;
            case SWT.ARROW_LEFT:
                this.state.focusedIndex = Math.max(0, this.state.focusedIndex - 1);
                this.control.redraw();
                e.doit = false;
                break;
            case SWT.CR:
            case SWT.SPACE:
                // The bounds check keeps activate from receiving an index beyond the current
                // segment count.
                if (this.state.focusedIndex >= 0
                        && this.state.focusedIndex < n) {
                    this.control.activate(this.state.focusedIndex);
                }
                e.doit = false;
                break;
            default:
                break;
        }
    };

    private final Listener onFocusIn = e -> {
        this.state.hasFocus = true;
        this.control.redraw();
    };

    private final Listener onFocusOut = e -> {
        this.state.hasFocus = false;
        // Clearing pressedIndex means a release that follows loss of focus activates nothing.
        this.state.pressedIndex = -1;
        this.control.redraw();
    };

    private final Listener onTraverse = e -> {
        // Accept next/previous tab group; other traversals are left unchanged
        switch (e.detail) {
            case SWT.TRAVERSE_TAB_NEXT:
            case SWT.TRAVERSE_TAB_PREVIOUS:
                e.doit = true;
                break;
            default:
                break;
        }
    };

    /**
     * Returns -1 while the control has no layout, which the listeners treat as no segment.
     */
    private int hitTest(int x, int y) {
        SegmentLayout layout = this.control.getSegmentLayout();
        return layout != null ? layout.hitTest(x, y) : -1;
    }
}
