/*
 * Holds the size values for one SegmentTheme, given in DIPs and scaled to the device by its
 * horizontal DPI over 96. forTheme picks a row of base values per theme, with the TOOLBAR row also
 * used for any other value, and scaled rounds each one except lineWidth and fixedControlHeight,
 * which are kept as given.
 */
package com.norvabex.ui.controls.segmented;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;

final class SegmentMetrics {

    final int paddingH;
    final int paddingV;
    final int outerArc;
    final int minSegmentWidth;
    final int iconTextGap;
    final int lineWidth;
    final int fixedControlHeight;
    final int contentInset;
    final int peerHeightAdjust;

    private SegmentMetrics(int paddingH, int paddingV, int outerArc,
            int minSegmentWidth, int iconTextGap, int lineWidth,
            int fixedControlHeight, int contentInset, int peerHeightAdjust) {
        this.paddingH = paddingH;
        this.paddingV = paddingV;
        this.outerArc = outerArc;
        this.minSegmentWidth = minSegmentWidth;
        this.iconTextGap = iconTextGap;
        this.lineWidth = lineWidth;
        this.fixedControlHeight = fixedControlHeight;
        this.contentInset = contentInset;
        this.peerHeightAdjust = peerHeightAdjust;
    }

    static SegmentMetrics forTheme(SegmentTheme theme, GC gc) {
        Point dpi = gc.getDevice().getDPI();
        // Example: 144 DPI gives scale 1.5, so QUIET's horizontal padding of 8 becomes 12.
        float scale = dpi.x / 96f;

        switch (theme) {
            case QUIET:
                return scaled(8, 4, 6, 28, 4, 1, 0, 0, 0, scale);
            case PROMINENT:
                return scaled(12, 5, 8, 32, 4, 1, 0, 0, 0, scale);
            case DENSE:
                return scaled(6, 3, 4, 24, 3, 1, 0, 0, 0, scale);
            case TOOLBAR:
            default:
                // Toolbar metrics: small inset with a negative peer height adjustment
                return scaled(TOOLBAR_PADDING_H, 1, 12,
                        28, 4, 1, 0, 1, -1, scale);
        }
    }

    // Horizontal padding around segment content in the toolbar theme (DIPs).
    static final int TOOLBAR_PADDING_H = 9;

    /**
     * Parameter order must match the constructor's; Math.round rounds halves upward, so the
     * toolbar's -1 peer adjustment at scale 1.5 gives Math.round(-1.5) = -1.
     */
    private static SegmentMetrics scaled(int ph, int pv, int arc, int minW,
            int gap, int lw, int fixedH, int inset, int peerAdjust, float scale) {
        return new SegmentMetrics(Math.round(ph * scale),
                Math.round(pv * scale),
                Math.round(arc * scale),
                Math.round(minW * scale), Math.round(gap * scale), lw, fixedH,
                Math.round(inset * scale), Math.round(peerAdjust * scale));
    }
}
