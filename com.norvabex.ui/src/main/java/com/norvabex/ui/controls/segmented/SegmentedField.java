package com.norvabex.ui.controls.segmented;

import com.norvabex.ui.swt.ColorCache;

import java.util.IdentityHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

/** A bordered, themed single-line field: a rounded border around an inner
 *  {@link Text} with an optional arrow zone (a menu dropdown, opened by the
 *  arrow or Down). Only the arrow zone shows a hover fill. */
public final class SegmentedField extends Canvas {

    /** Horizontal text padding inside the border. */
    private static final int PADDING_H = 9;

    /**
     * Width of the arrow column carved off the right of the text area. fieldWidth, textBounds,
     * arrowZone and onPaint all use it, so the four stay aligned.
     */
    private static final int ARROW_ZONE_WIDTH = 18;

    private final Text text;
    private final boolean dropdown;
    private final SegmentRenderer renderer = new SegmentRenderer();
    /** Caller listener → its SWT bridge listener, kept for removal. */
    private final Map<SelectionListener, Listener> selectionListeners = new IdentityHashMap<>();
    private String[] items = new String[0];
    private Color borderColor;
    private int heightHint = -1;
    private int textWidthHint = -1;
    private boolean overArrow;

    /** Own enabled flag, read by the hover, key and paint handling. */
    private boolean fieldEnabled = true;

    /**
     * @param textStyle the <em>text</em> control's style; only its alignment bits
     *                  ({@code SWT.LEFT} / {@code SWT.RIGHT} / {@code SWT.CENTER})
     *                  are used. The field itself always paints a themed border.
     */
    public SegmentedField(Composite parent, int textStyle, boolean dropdown) {
        // onPaint fills every pixel of the client area itself, so no background erase is wanted.
        // Double buffering draws the hover repaint off-screen before showing it.
        super(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
        this.dropdown = dropdown;
        // No SWT.BORDER: the inner text stays borderless and the field paints the only border.
        text = new Text(this, SWT.SINGLE | (textStyle & (SWT.LEFT | SWT.RIGHT | SWT.CENTER)));
        // Runs while fieldEnabled is still true, so the text starts with the enabled foreground.
        applyColors();

        addListener(SWT.Paint, this::onPaint);
        addListener(SWT.Resize, e -> layoutText());
        addListener(SWT.MouseDown, this::onMouseDown);
        addListener(SWT.MouseMove, this::onMouseMove);
        addListener(SWT.MouseExit, e -> setOverArrow(false));

        // Re-raise the inner text's Modify and DefaultSelection on the field
        // itself, so listeners see the field as the event's widget.
        text.addListener(SWT.Modify, e -> notifyListeners(SWT.Modify, new Event()));
        // Enter in the single-line text ends up in the selection wrappers as
        // widgetDefaultSelected.
        text.addListener(SWT.DefaultSelection, e -> notifyListeners(SWT.DefaultSelection, new Event()));
        // The pointer over the inner text is never over the arrow zone.
        text.addListener(SWT.MouseMove, e -> setOverArrow(false));

        if (dropdown) {
            text.addListener(SWT.KeyDown, e -> {
                // Down opens the menu instead of moving the caret.
                if (e.keyCode == SWT.ARROW_DOWN && fieldEnabled && items.length > 0) {
                    // Cancelling the key stops Down from also reaching the text.
                    e.doit = false;
                    openMenu();
                }
            });
        }
    }

    public String getText() {
        checkWidget();
        return text.getText();
    }

    public void setText(String string) {
        checkWidget();
        text.setText(string);
    }

    public void setTextLimit(int limit) {
        checkWidget();
        text.setTextLimit(limit);
    }

    /** The inner text control — for callers needing full hands-on access. */
    public Text getTextControl() {
        checkWidget();
        return text;
    }

    /** The menu choices. Only meaningful with {@code dropdown} — a
     *  non-dropdown field has no arrow zone and stores them unused. */
    public void setItems(String... newItems) {
        checkWidget();
        // Copied, so later changes to the caller's array don't change the menu. A null array
        // throws NullPointerException.
        items = newItems.clone();
    }

    /** The border colour, passed through to {@link SegmentRenderer#paintBorderChrome}. */
    public void setBorderColor(Color color) {
        checkWidget();
        borderColor = color;
        redraw();
    }

    /** Fixed preferred height, used by {@link #computeSize} when no height hint is given. */
    public void setFixedHeight(int height) {
        checkWidget();
        // Floored at 1 so the value can never fall back to the -1 "unset" marker.
        heightHint = Math.max(1, height);
        layoutText();
        redraw();
    }

    /** Fixed text-area width (the inner {@link Text} width, not the field's), so
     *  boxes whose content spans differ still line up column-wise across rows. */
    public void setTextWidth(int width) {
        checkWidget();
        // Floored at 1 like the height. It takes effect only on the next computeSize; nothing is
        // laid out or redrawn here.
        textWidthHint = Math.max(1, width);
    }

    public void selectAll() {
        checkWidget();
        text.selectAll();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag must be set before applyColors, which reads it to pick the text colour.
        super.setEnabled(enabled);
        fieldEnabled = enabled;
        text.setEnabled(enabled);
        applyColors();
        // A disabled field shows no arrow hover.
        setOverArrow(false);
        redraw();
    }

    @Override
    public void setToolTipText(String string) {
        super.setToolTipText(string);
        text.setToolTipText(string);
    }

    /** Mirrors {@link org.eclipse.swt.widgets.Combo#addSelectionListener}. */
    public void addSelectionListener(SelectionListener listener) {
        checkWidget();
        if (listener == null) SWT.error(SWT.ERROR_NULL_ARGUMENT);
        // One wrapper serves both event types and dispatches on e.type.
        Listener wrapper = e -> {
            SelectionEvent event = new SelectionEvent(e);
            if (e.type == SWT.DefaultSelection) {
                listener.widgetDefaultSelected(event);
            } else {
                listener.widgetSelected(event);
            }
        };
        // Keyed by identity, so removal needs the same listener instance that was added.
        selectionListeners.put(listener, wrapper);
        addListener(SWT.Selection, wrapper);
        addListener(SWT.DefaultSelection, wrapper);
    }

    public void removeSelectionListener(SelectionListener listener) {
        checkWidget();
        // A listener that was never added, or null, finds no wrapper and nothing happens.
        Listener wrapper = selectionListeners.remove(listener);
        if (wrapper != null) {
            removeListener(SWT.Selection, wrapper);
            removeListener(SWT.DefaultSelection, wrapper);
        }
    }

    /** Mirrors {@link org.eclipse.swt.widgets.Text#addModifyListener}. */
    public void addModifyListener(ModifyListener listener) {
        checkWidget();
        if (listener == null) SWT.error(SWT.ERROR_NULL_ARGUMENT);
        // Fires on every text change, because the inner text's Modify is re-raised on the field.
        addListener(SWT.Modify, e -> listener.modifyText(new ModifyEvent(e)));
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        checkWidget();
        // Creates and disposes a GC on each call.
        int inset = inset();
        Point textSize = text.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
        // The width hint replaces only the width; the height still comes from the text's natural
        // size.
        int textWidth = textWidthHint != -1 ? textWidthHint : textSize.x;
        int width = wHint != SWT.DEFAULT ? wHint : fieldWidth(textWidth, inset, dropdown);
        int height = hHint != SWT.DEFAULT ? hHint
                : (heightHint != -1 ? heightHint : textSize.y + 2 * inset + 2);
        return new Point(width, height);
    }

    /** Total field width from the inner text-area width — the formula
     *  {@link #computeSize} uses, public so a column layout can reserve
     *  exactly the width the fields will paint at. */
    public static int fieldWidth(int textWidth, int inset, boolean dropdown) {
        // Example: textWidth 100, inset 3, dropdown gives 100 + 2·(3 + 9) + 18 = 142.
        return textWidth + 2 * (inset + PADDING_H) + (dropdown ? ARROW_ZONE_WIDTH : 0);
    }

    /** The {@link Text} child's bounds inside a field of the given size — the
     *  inset horizontal padding, minus the arrow zone, the text height centred
     *  vertically. {@code textHeight} is the glyphs' height. */
    public static Rectangle textBounds(int width, int height, int inset, int textHeight,
            boolean dropdown) {
        int left = inset + PADDING_H;
        // Example: width 142, inset 3, dropdown gives left 12 and right 142 − 3 − 9 − 18 = 112, so
        // the text is 100 wide. This matches fieldWidth. The max(1, …) keeps a too-narrow field
        // from producing a zero or negative width.
        int right = width - inset - PADDING_H - (dropdown ? ARROW_ZONE_WIDTH : 0);
        return new Rectangle(left, ToolbarHeights.centeredTop(height, textHeight),
                Math.max(1, right - left), textHeight);
    }

    private int inset() {
        // The metrics need a GC. It is disposed in finally even if the lookup throws.
        GC gc = new GC(this);
        try {
            return SegmentMetrics.forTheme(SegmentTheme.TOOLBAR, gc).contentInset;
        } finally {
            gc.dispose();
        }
    }

    private void layoutText() {
        // Reached from Resize and setFixedHeight. A disposed field is skipped.
        if (isDisposed()) return;
        Rectangle area = getClientArea();
        // The text gets its natural height and is centred, not stretched to the field's height.
        int textHeight = text.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        Rectangle r = textBounds(area.width, area.height, inset(), textHeight, dropdown);
        text.setBounds(r);
    }

    private void applyColors() {
        // The background is the base colour in both states; only the foreground tracks
        // fieldEnabled.
        text.setBackground(ColorCache.color(renderer.baseRgb()));
        text.setForeground(ColorCache.color(fieldEnabled ? renderer.textRgb() : renderer.disabledTextRgb()));
    }

    /** The arrow column, matching {@link #textBounds}'s carve-out. */
    private Rectangle arrowZone() {
        Rectangle area = getClientArea();
        int inset = inset();
        // The same column as sepX in onPaint: area.width − inset − ARROW_ZONE_WIDTH, spanning the
        // inner height.
        return new Rectangle(area.width - inset - ARROW_ZONE_WIDTH, inset,
                ARROW_ZONE_WIDTH, area.height - 2 * inset);
    }

    private void onMouseDown(Event e) {
        if (!fieldEnabled) return;
        // Only a left click inside the arrow zone of an enabled dropdown with items opens the
        // menu. Every other click focuses the text.
        if (dropdown && e.button == 1 && items.length > 0 && arrowZone().contains(e.x, e.y)) {
            openMenu();
        } else {
            text.setFocus();
        }
    }

    private void onMouseMove(Event e) {
        setOverArrow(dropdown && fieldEnabled && arrowZone().contains(e.x, e.y));
    }

    private void setOverArrow(boolean over) {
        // Redraws only on a change, so plain mouse movement doesn't repaint.
        if (overArrow != over) {
            overArrow = over;
            redraw();
        }
    }

    /** A menu under the field's edge, with the current text pre-selected.
     *  Choosing an item sets the text and notifies selection listeners. */
    private void openMenu() {
        Menu menu = new Menu(getShell(), SWT.POP_UP);
        // Disposed later, once the menu has finished hiding.
        menu.addListener(SWT.Hide, e -> getDisplay().asyncExec(menu::dispose));
        String current = text.getText();
        for (String item : items) {
            MenuItem menuItem = new MenuItem(menu, SWT.RADIO);
            menuItem.setText(item);
            // An exact equals match checks the current item. If nothing matches, no item is
            // checked.
            menuItem.setSelection(item.equals(current));
            menuItem.addListener(SWT.Selection, e -> {
                // Radio items also fire for the item being deselected.
                if (menuItem.getSelection()) {
                    // setText raises Modify on the field before the Selection below.
                    text.setText(item);
                    text.setFocus();
                    notifyListeners(SWT.Selection, new Event());
                }
            });
        }
        // Opens at the field's bottom-left corner, converted to display coordinates.
        menu.setLocation(toDisplay(0, getSize().y));
        menu.setVisible(true);
    }

    private void onPaint(Event e) {
        GC gc = e.gc;
        Rectangle area = getClientArea();
        SegmentMetrics metrics = SegmentMetrics.forTheme(SegmentTheme.TOOLBAR, gc);
        int inset = metrics.contentInset;
        int arc = metrics.outerArc;
        Rectangle inner = new Rectangle(area.x + inset, area.y + inset,
                Math.max(0, area.width - 2 * inset), Math.max(0, area.height - 2 * inset));

        // Advanced mode is needed for antialiasing, which smooths the rounded corners.
        gc.setAdvanced(true);
        gc.setAntialias(SWT.ON);
        gc.setAlpha(255);
        // The area outside the rounded body shows the parent's surface.
        gc.setBackground(getBackground());
        gc.fillRectangle(area);
        // Uniform base fill: the border's interior.
        gc.setBackground(color(renderer.baseRgb()));
        gc.fillRoundRectangle(inner.x, inner.y, inner.width, inner.height, arc, arc);
        if (dropdown) {
            // Left edge of the arrow column; the 1px separator is drawn at this x.
            int sepX = inner.x + inner.width - ARROW_ZONE_WIDTH;
            if (overArrow) {
                // Clip to the arrow zone so the hover fill keeps the field's
                // rounded corners.
                Rectangle saved = gc.getClipping();
                // The clip starts just right of the separator and is ARROW_ZONE_WIDTH − 1 = 17
                // wide, so the separator is never painted over.
                gc.setClipping(new Rectangle(sepX + 1, inner.y, inner.width - (sepX - inner.x) - 1,
                        inner.height));
                gc.setBackground(color(renderer.hoverRgb()));
                gc.fillRoundRectangle(inner.x, inner.y, inner.width, inner.height, arc, arc);
                // The clip is restored so the separator and border draw unclipped.
                gc.setClipping(saved);
            }
            gc.setForeground(color(renderer.separatorRgb()));
            gc.setLineWidth(1);
            gc.drawLine(sepX, inner.y, sepX, inner.y + inner.height - 1);
            gc.setForeground(color(fieldEnabled ? renderer.textRgb() : renderer.disabledTextRgb()));
            // A disabled field's chevron is painted translucent.
            gc.setAlpha(fieldEnabled ? 255 : 140);
            // Example: sepX + 1 + 8 centres the chevron in the 17px column right of the separator.
            SegmentRenderer.paintDropdownChevron(gc, sepX + 1 + (ARROW_ZONE_WIDTH / 2 - 1), area.height / 2,
                    fieldEnabled);
            // Alpha reset so the border below is drawn opaque.
            gc.setAlpha(255);
        }

        // Painted last, so it sits on top of the base and hover fills.
        SegmentRenderer.paintBorderChrome(gc, inner, arc, borderColor);
    }

    private static Color color(RGB rgb) {
        return ColorCache.color(rgb);
    }
}
