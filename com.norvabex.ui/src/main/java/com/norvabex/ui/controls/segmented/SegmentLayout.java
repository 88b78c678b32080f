/*
 * Computes one rectangle per segment, placed side by side from x=0 at full control height, plus
 * the total preferred size. Each natural width comes from the segment's content and the metrics;
 * when the client area is wider than their sum the surplus is shared out, otherwise the natural
 * widths stay even if they exceed the client width. The same bounds then answer hit tests.
 */
package com.norvabex.ui.controls.segmented;

import java.util.List;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

final class SegmentLayout {

    final Rectangle[] bounds;
    final Point preferredSize;

    private SegmentLayout(Rectangle[] bounds, Point preferredSize) {
        this.bounds = bounds;
        this.preferredSize = preferredSize;
    }

    static SegmentLayout compute(List<Segment> segments, SegmentMetrics m,
            GC gc, int clientWidth, int clientHeight) {
        int n = segments.size();
        // An empty segment list yields no rectangles and a zero preferred size.
        if (n == 0) {
            return new SegmentLayout(new Rectangle[0], new Point(0, 0));
        }

        int[] natW = new int[n];
        int totalNat = 0;
        for (int i = 0; i < n; i++) {
            natW[i] = naturalWidth(segments.get(i), m, gc);
            totalNat += natW[i];
        }

        int natH = naturalHeight(segments, m, gc);
        // A positive client height wins; zero or less falls back to the natural height.
        int controlH = clientHeight > 0 ? clientHeight : natH;

        // Distribute extra width equally when client > natural
        int[] segW = new int[n];
        if (clientWidth > 0 && clientWidth > totalNat) {
            // Example: three segments with natural total 100 in a width of 110 get 3 extra each,
            // and the leftover 1 pixel goes to the first, so the widths sum to exactly 110.
            int even = (clientWidth - totalNat) / n;
            int remainder = clientWidth - totalNat - (even * n);
            for (int i = 0; i < n; i++) {
                segW[i] = natW[i] + even + (i < remainder ? 1 : 0);
            }
        } else {
            System.arraycopy(natW, 0, segW, 0, n);
        }

        // Build rectangles
        Rectangle[] bounds = new Rectangle[n];
        int x = 0;
        int totalW = 0;
        for (int i = 0; i < n; i++) {
            bounds[i] = new Rectangle(x, 0, segW[i], controlH);
            x += segW[i];
            totalW += segW[i];
        }

        return new SegmentLayout(bounds, new Point(totalW, controlH));
    }

    int hitTest(int x, int y) {
        // Rectangles do not overlap, so the first match is the only one; Rectangle.contains
        // excludes right and bottom edges, so a shared border belongs to the right-hand segment.
        for (int i = 0; i < this.bounds.length; i++) {
            if (this.bounds[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private static int naturalWidth(Segment seg, SegmentMetrics m, GC gc) {
        // A positive preferredWidth replaces content measurement and the minimum width check.
        if (seg.preferredWidth > 0) {
            return seg.preferredWidth;
        }
        int contentW = 0;
        if (seg.image != null) {
            contentW += seg.image.getBounds().width;
            // The icon-text gap is added only when both an image and a non-empty label are
            // present.
            if (seg.label != null && !seg.label.isEmpty()) {
                contentW += m.iconTextGap;
            }
        }
        if (seg.label != null && !seg.label.isEmpty()) {
            contentW += gc.textExtent(seg.label).x;
        }
        // A segment with id "overlay" reserves the extra width that SegmentRenderer reports for a
        // dropdown chevron.
        if ("overlay".equals(seg.id)) {
            contentW += SegmentRenderer.overlayDropdownChevronReserve();
        }
        // Example: 16px image, gap 4, 40px text and paddingH 8 give 16+4+40+16 = 76, above a
        // minimum of 28.
        return Math.max(m.minSegmentWidth, contentW + 2 * m.paddingH);
    }

    private static int naturalHeight(List<Segment> segments, SegmentMetrics m,
            GC gc) {
        // A positive fixedControlHeight overrides all measurement.
        if (m.fixedControlHeight > 0) {
            return m.fixedControlHeight;
        }
        int maxImgH = 0;
        // Text height comes from a fixed sample string rather than the labels, so it does not vary
        // with label content.
        int textH = gc.textExtent("Ag").y;
        for (Segment seg : segments) {
            if (seg.image != null) {
                maxImgH = Math.max(maxImgH, seg.image.getBounds().height);
            }
        }
        return Math.max(maxImgH, textH) + 2 * m.paddingV;
    }
}
