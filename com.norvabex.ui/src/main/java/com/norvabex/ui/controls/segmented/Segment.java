package com.norvabex.ui.controls.segmented;

import org.eclipse.swt.graphics.Image;

/**
 * One segment of a {@link SegmentedControl}.
 */
public final class Segment {

    /**
     * Only the id "overlay" changes the layout: it reserves room for a dropdown chevron.
     */
    final String id;
    String label;
    Image image;
    String tooltip;
    /**
     * New segments start enabled and unselected.
     */
    boolean enabled = true;
    boolean selected;
    // Fixed width in px; 0 = natural width.
    int preferredWidth;

    public Segment(String id, String label, Image image) {
        this.id = id;
        this.label = label;
        this.image = image;
    }
}
