/*
 * Mutable hover, press and keyboard-focus indexes, -1 meaning none, plus focus flag.
 */
package com.norvabex.ui.controls.segmented;

final class SegmentPaintState {

    int hoveredIndex = -1;
    int pressedIndex = -1;
    int focusedIndex = 0;
    boolean hasFocus = false;
}
