package com.norvabex.ui.controls.segmented;

import com.norvabex.ui.swt.ColorCache;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Draws the segmented-control chrome. All colors come from the instance fields below;
 * {@link #setLightPalette} swaps them, and they default to the dark palette.
 */
final class SegmentRenderer {

    // Neutral, low-contrast palette.
    private RGB CLR_BASE = new RGB(55, 55, 55);
    /**
     * Defaults must match the dark branch of setLightPalette, which restores exactly these values.
     */
    private RGB CLR_SELECTED = new RGB(88, 88, 88);
    private RGB CLR_HOVER = new RGB(68, 68, 68);
    private RGB CLR_PRESSED = new RGB(45, 45, 45);
    private RGB CLR_SEP = new RGB(40, 40, 40);

    private RGB CLR_TEXT = new RGB(210, 210, 210);
    private RGB CLR_TEXT_DIS = new RGB(120, 120, 120);

    private static final String OVERLAY_SEGMENT_ID = "overlay";

    /**
     * Swap in a light palette (or restore the dark one). Only the color fields change; the
     * caller repaints — every paint path reads {@code CLR_*} from here.
     */
    void setLightPalette(boolean light) {
        // Each call installs new RGB objects, and later paints read the new fields. Callers that
        // kept an older RGB from an accessor still hold the previous palette.
        if (light) {
            // Base #F4F5F7, selected white, hover #E9EBEE, pressed #DDE0E4, separator #D3D6DA.
            // Ink #222529 / dimmed #A0A4AA.
            CLR_BASE =        new RGB(244, 245, 247);
            CLR_SELECTED =    new RGB(255, 255, 255);
            CLR_HOVER =       new RGB(233, 235, 238);
            CLR_PRESSED =     new RGB(221, 224, 228);
            CLR_SEP =         new RGB(211, 214, 218);

            CLR_TEXT =        new RGB(34, 37, 41);
            CLR_TEXT_DIS =    new RGB(160, 164, 170);
        } else {
            CLR_BASE =      new RGB(55, 55, 55);
            CLR_SELECTED =  new RGB(88, 88, 88);
            CLR_HOVER =     new RGB(68, 68, 68);
            CLR_PRESSED =   new RGB(45, 45, 45);
            CLR_SEP =       new RGB(40, 40, 40);

            CLR_TEXT =      new RGB(210, 210, 210);
            CLR_TEXT_DIS =  new RGB(120, 120, 120);
        }
    }

    RGB baseRgb() { return CLR_BASE; }
    RGB hoverRgb() { return CLR_HOVER; }
    RGB separatorRgb() { return CLR_SEP; }
    RGB textRgb() { return CLR_TEXT; }
    RGB disabledTextRgb() { return CLR_TEXT_DIS; }

    void paint(GC gc, List<Segment> segments, SegmentLayout layout,
               SegmentMetrics metrics, SegmentPaintState state, SegmentTheme theme,
               Color borderColor) {
        // Every loop below reads layout.bounds[i] for i < segments.size(), so bounds must hold at
        // least that many entries.
        if (segments.isEmpty() || layout.bounds.length == 0) return;

        // Alpha and antialiasing need the advanced graphics path.
        gc.setAdvanced(true);
        gc.setAntialias(SWT.ON);
        gc.setTextAntialias(SWT.ON);
        gc.setAlpha(255);

        int n = segments.size();
        Rectangle outer = unionBounds(layout.bounds, n);
        int inset = metrics.contentInset;
        // Inset uniformly so the rounded-rect arcs don't clip at the widget edges.
        Rectangle inner = insetRect(outer, inset);
        int arc = metrics.outerArc;

        // Base: one rounded rect over the entire control.
        gc.setBackground(color(CLR_BASE));
        gc.fillRoundRectangle(inner.x, inner.y, inner.width, inner.height, arc, arc);

        // Selected / hover / pressed fills — full-height, clipped per segment so the
        // outermost segments keep the rounded ends while interior seams form straight cuts.
        for (int i = 0; i < n; i++) {
            Segment seg = segments.get(i);
            Rectangle segBounds = layout.bounds[i];
            RGB fillRgb = stateColor(seg, i, state);
            // This is an identity check. stateColor returns this very field for the base case, and
            // the base is already painted across the whole control.
            if (fillRgb == CLR_BASE) continue;
            // The full rounded rect is refilled under a per-segment clip, so the end segments
            // inherit the outer corners.
            fillSegmentClipped(gc, outer, inner, segBounds, i, n, arc, fillRgb, inset);
        }

        // Single-line separators between segments.
        gc.setForeground(color(CLR_SEP));
        gc.setLineWidth(1);
        gc.setAlpha(255);
        for (int i = 0; i < n - 1; i++) {
            Rectangle r = layout.bounds[i];
            // The seam is the first pixel after segment i, which segmentClipRect keeps fills off.
            int seamX = r.x + r.width;
            gc.drawLine(seamX, inner.y, seamX, inner.y + inner.height - 1);
        }

        // Icons + labels.
        for (int i = 0; i < n; i++) {
            paintContent(gc, segments.get(i), layout.bounds[i], metrics);
        }

        // Light top / darker bottom edge, then the border stroke on top.
        paintBorderChrome(gc, inner, arc, borderColor);
    }

    /** Paint {@code fillRgb} across {@code seg}'s slot, clipped to the rounded outline. */
    private static void fillSegmentClipped(GC gc, Rectangle outer, Rectangle inner,
                                           Rectangle seg, int index, int count,
                                           int arc, RGB fillRgb, int inset) {
        gc.setBackground(color(fillRgb));
        Rectangle clip = segmentClipRect(outer, seg, index, count, inset);
        Rectangle saved = gc.getClipping();
        gc.setClipping(clip);
        try {
            gc.fillRoundRectangle(inner.x, inner.y, inner.width, inner.height, arc, arc);
        } finally {
            // Restored even on failure so separators and content are not clipped to this segment.
            gc.setClipping(saved);
        }
    }

    /**
     * Example: outer x=0 w=300, inset=1, three 100px slots. The clips are x=1 w=99, x=101 w=98 and
     * x=201 w=98, which leaves the separators at 100 and 200 untouched.
     */
    private static Rectangle segmentClipRect(Rectangle outer, Rectangle seg,
                                              int index, int count, int inset) {
        int x = seg.x;
        // Span the inset content rect, not the outer border band.
        int y = outer.y + inset;
        int w = seg.width;
        int h = outer.height - 2 * inset;
        // Keep interior fills off the separator pixels.
        if (index > 0) {
            x++;
            w--;
        }
        if (index < count - 1) w--;
        // Clamp the outermost segments to the inset content rect.
        if (index == 0) x = Math.max(x, outer.x + inset);
        if (index == count - 1) {
            int right = outer.x + outer.width - inset;
            w = Math.min(w, right - x);
        }
        return new Rectangle(x, y, Math.max(0, w), Math.max(0, h));
    }

    /** Shrink by inset on all four sides; clamp so width/height never goes negative. */
    private static Rectangle insetRect(Rectangle r, int inset) {
        // A zero or negative inset returns an unchanged copy; it never grows the rect.
        if (inset <= 0) return new Rectangle(r.x, r.y, r.width, r.height);
        return new Rectangle(
            r.x + inset,
            r.y + inset,
            Math.max(0, r.width - 2 * inset),
            Math.max(0, r.height - 2 * inset)
        );
    }

    static void paintBorderChrome(GC gc, Rectangle inner, int arc, Color borderColor) {
        Color border = borderColor != null
            ? borderColor
            : gc.getDevice().getSystemColor(SWT.COLOR_WIDGET_BORDER);
        final RGB borderRgb = border.getRGB();
        // Border 100 gives highlight 135 and shadow 72. A border of 200 gives a highlight of 270,
        // which clamps to 255.
        final RGB highlightRgb = adjustRgb(borderRgb, 1.35f);
        final RGB shadowRgb = adjustRgb(borderRgb, 0.72f);

        // 1. Diffuse highlight along the top edge.
        gc.setAlpha(140);
        gc.setForeground(color(highlightRgb));
        gc.setLineWidth(1);
        int topY = inner.y;
        // The edge lines stop arc/2 short of each end so they stay off the rounded corners.
        gc.drawLine(inner.x + arc / 2, topY, inner.x + inner.width - arc / 2 - 1, topY);

        // 2. Diffuse shadow along the bottom edge.
        gc.setAlpha(120);
        gc.setForeground(color(shadowRgb));
        int botY = inner.y + inner.height - 1;
        gc.drawLine(inner.x + arc / 2, botY, inner.x + inner.width - arc / 2 - 1, botY);

        // 3. Hairline border stroke on top.
        gc.setAlpha(210);
        gc.setForeground(border);
        // The width and height are reduced by 1 so the stroke lands inside inner rather than one
        // pixel past it.
        gc.drawRoundRectangle(inner.x, inner.y, inner.width - 1, inner.height - 1, arc, arc);
        // Alpha goes back to opaque for whatever the caller paints next.
        gc.setAlpha(255);
    }

    private void paintContent(GC gc, Segment seg, Rectangle r, SegmentMetrics metrics) {
        Image img = seg.image;
        String lbl = seg.label;
        boolean hasImg = img != null && !img.isDisposed();
        boolean hasLbl = lbl != null && !lbl.isEmpty();

        RGB textRgb = seg.enabled ? CLR_TEXT : CLR_TEXT_DIS;
        gc.setForeground(color(textRgb));
        // Disabled content is dimmed twice, by the lighter ink and by partial alpha.
        gc.setAlpha(seg.enabled ? 255 : 140);

        int w = 0, imgW = 0, imgH = 0, txtW = 0, txtH = 0;
        if (hasImg) {
            Rectangle ib = img.getBounds();
            imgW = ib.width; imgH = ib.height;
            w += imgW;
        }
        if (hasImg && hasLbl) w += metrics.iconTextGap;
        if (hasLbl) {
            Point te = gc.textExtent(lbl);
            txtW = te.x; txtH = te.y;
            w += txtW;
        }

        // The overlay segment acts as a dropdown: extra width + a painted chevron.
        final boolean isOverlay = OVERLAY_SEGMENT_ID.equals(seg.id);
        if (isOverlay) {
            // The full 17px reserve is added even without a label, while the 7px gap is only
            // stepped over when a label precedes it.
            w += overlayDropdownChevronReserve();
        }

        // Content wider than the slot gets a negative offset and spills past both sides. Example:
        // a 40px label on an overlay segment in a 100px slot gives w=57, and drawing starts at
        // r.x+21.
        int cx = r.x + (r.width - w) / 2;
        int cy = r.y + r.height / 2;

        if (hasImg) {
            gc.drawImage(img, cx, cy - imgH / 2);
            cx += imgW + (hasLbl ? metrics.iconTextGap : 0);
        }
        if (hasLbl) {
            gc.drawString(lbl, cx, cy - txtH / 2, true);
            cx += txtW;
        }
        if (isOverlay) {
            if (hasLbl) cx += CHEVRON_TEXT_GAP_PX;
            // The tip sits half a span right of the cursor, so the left wing starts at the cursor.
            paintDropdownChevron(gc, cx + CHEVRON_HALF_SPAN_PX, cy, seg.enabled && seg.selected);
        }
        gc.setAlpha(255);
    }

    /** Horizontal distance from the chevron's tip to each wing end, in px. */
    private static final int CHEVRON_HALF_SPAN_PX = 3;

    /** Horizontal space reserved for the chevron itself. */
    private static final int CHEVRON_VISUAL_WIDTH_PX = 10;

    /** Stroke width of the chevron lines. */
    private static final int CHEVRON_STROKE_PX = 2;

    /** Gap between the label and the chevron. */
    private static final int CHEVRON_TEXT_GAP_PX = 7;

    /** Total horizontal space the overlay segment reserves for its chevron: text gap plus chevron width. */
    static int overlayDropdownChevronReserve() {
        return CHEVRON_TEXT_GAP_PX + CHEVRON_VISUAL_WIDTH_PX;
    }

    /**
     * Draws a downward chevron whose tip sits at {@code cx}; both wings span
     * {@link #CHEVRON_HALF_SPAN_PX}. Stroked with round joins and caps; drawn stronger when
     * {@code emphasize} is set. The GC's alpha and line settings are restored afterwards.
     */
    static void paintDropdownChevron(GC gc, int cx, int cy, boolean emphasize) {
        int alpha = emphasize ? 230 : 168;
        // With these values the chevron is 6px wide and 3px tall before stroke width.
        int wingY = cy - 1;
        int tipY = cy + 2;
        int prevAlpha = gc.getAlpha();
        int prevWidth = gc.getLineWidth();
        int prevJoin = gc.getLineJoin();
        int prevCap = gc.getLineCap();
        // The GC is shared with the rest of the paint, so every altered setting is put back.
        try {
            gc.setAlpha(alpha);
            gc.setLineJoin(SWT.JOIN_ROUND);
            gc.setLineCap(SWT.CAP_ROUND);
            gc.setLineWidth(CHEVRON_STROKE_PX);
            gc.drawLine(cx - CHEVRON_HALF_SPAN_PX, wingY, cx, tipY);
            gc.drawLine(cx, tipY, cx + CHEVRON_HALF_SPAN_PX, wingY);
        } finally {
            gc.setLineWidth(prevWidth);
            gc.setLineJoin(prevJoin);
            gc.setLineCap(prevCap);
            gc.setAlpha(prevAlpha);
        }
    }

    private RGB stateColor(Segment seg, int index, SegmentPaintState state) {
        // Order of precedence: disabled, pressed, selected, hovered. A disabled segment never
        // shows state fills.
        if (!seg.enabled) return CLR_BASE;
        if (state.pressedIndex == index) return CLR_PRESSED;
        if (seg.selected) return CLR_SELECTED;
        if (state.hoveredIndex == index) return CLR_HOVER;
        return CLR_BASE;
    }

    private static RGB adjustRgb(RGB rgb, float factor) {
        return new RGB(
            clamp(Math.round(rgb.red * factor)),
            clamp(Math.round(rgb.green * factor)),
            clamp(Math.round(rgb.blue * factor))
        );
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private static Rectangle unionBounds(Rectangle[] bounds, int n) {
        // With n >= 1 the union starts from bounds[0], so empty slots still count toward the
        // extent.
        if (n == 0) return new Rectangle(0, 0, 0, 0);
        int x1 = bounds[0].x, y1 = bounds[0].y;
        int x2 = bounds[0].x + bounds[0].width, y2 = bounds[0].y + bounds[0].height;
        for (int i = 1; i < n; i++) {
            x1 = Math.min(x1, bounds[i].x);
            y1 = Math.min(y1, bounds[i].y);
            x2 = Math.max(x2, bounds[i].x + bounds[i].width);
            y2 = Math.max(y2, bounds[i].y + bounds[i].height);
        }
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    /** Shared cached color for an RGB value. */
    private static Color color(RGB rgb) {
        return ColorCache.color(rgb);
    }
}
