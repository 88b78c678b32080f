package com.norvabex.ui.swt;

import com.norvabex.util.Const;

import java.awt.Insets;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

/**
 * Draws a single or double parallel line (rectangle) using 
 * two colors as a border for a SWT composite. 
 * 
 * <p>The border colors are provided with the color properties:</p>
 * <ul>
 * 	<li>clrOut - outer border color (line)</li>
 * 	<li>clrIn - inner border color (line)</li>
 * </ul>
 */
public class BorderDoubleLine extends Border {
	/**
	 * Draw etched line. 
	 */
	public static final int STYLE_ETCHED = 0x0001;
	
    private       Color clrIn;
    private       Color clrOut;
    private final boolean dispose;
    private final Insets  gapInsets;
    private final int     style;

	/**
	 * Make a double line border custom colors.
	 * 
	 * @param colorOut - outer border color
	 * @param colorIn - inner border color
	 * @param dispose - {@code true} dispose colors on disposal
	 * @param gapInsets - insets gaps between lines,
	 * 		i.e. distance from outer line to inner line
	 * @param style - border style
	 * 
	 * @throws NullPointerException if either {@code colorIn} 
	 * 		or {@code colorOut} is {@code null}
	 */
	public BorderDoubleLine(Color colorOut, Color colorIn, boolean dispose, Insets gapInsets, int style) 
			throws NullPointerException {
    	if (colorOut == null)
    		throw new NullPointerException("colorOut");
    	if (colorIn== null)
    		throw new NullPointerException("colorIn");
    	
    	clrIn = colorIn;
    	clrOut = colorOut;
    	this.dispose = dispose;
    	this.style   = style;
    	// Negative gaps are clamped to 0. The caller's Insets is copied into a new one, not kept.
    	if (gapInsets != null) {
    		this.gapInsets = new Insets(gapInsets.top > 0 ? gapInsets.top : 0,
    				gapInsets.left > 0 ? gapInsets.left : 0,
    				gapInsets.bottom > 0 ? gapInsets.bottom : 0,
    				gapInsets.right > 0 ? gapInsets.right : 0);
    	} else this.gapInsets = null;
	}
	
	/**
	 * Make a double line border custom colors.
	 * 
	 * @param colorOut - outer border color
	 * @param colorIn - inner border color
	 * @param dispose - {@code true} dispose colors
	 * 		on disposal
	 * @param gap - insets gap on all sides between lines
	 * @param style - border style
	 * 
	 * @throws NullPointerException if either {@code colorIn} 
	 * 		or {@code colorOut} is {@code null}
	 */
	public BorderDoubleLine(Color colorOut, Color colorIn, boolean dispose, int gap, int style) 
			throws NullPointerException {
		// A gap of 0 or less means no gap: the insets become null, which gives plain 2-pixel
		// insets.
		this(colorOut, colorIn, dispose, gap > 0 ? new Insets(gap, gap, gap, gap) : null, style);
	}
	
	/**
	 * Make a double line border system colors.
	 * 
	 * @param device - SWT device, UI session
	 * @param uidColorOut
	 * 		UID of {@code SWT.COLOR_*} used as outer color
	 * @param uidColorIn
	 * 		UID of {@code SWT.COLOR_*} used as inner color
	 * @param gapInsets - insets gaps between lines,
	 * 		i.e. distance from outer line to inner line
	 * @param style - border style
	 * 
	 * @throws NullPointerException if {@code device} is {@code null}
	 */
	public BorderDoubleLine(Device device, int uidColorOut, int uidColorIn, Insets gapInsets, int style) 
			throws NullPointerException {
		// System colors belong to the device, so dispose is false and this border never disposes
		// them.
		this(device.getSystemColor(uidColorOut), device.getSystemColor(uidColorIn), false, gapInsets, style);
	}
	
	/**
	 * Make a double line border system colors.
	 * 
	 * @param device - SWT device, UI session
	 * @param uidColorOut
	 * 			UID of {@code SWT.COLOR_*} used as outer color
	 * @param uidColorIn
	 * 			UID of {@code SWT.COLOR_*} used as inner color
	 * @param gap - insets gap on all sides between lines
	 * 		i.e. distance from outer line to inner line
	 * @param style - border style
	 * 
	 * @throws NullPointerException if {@code device} is {@code null}
	 */
	public BorderDoubleLine(Device device, int uidColorOut, int uidColorIn, int gap, int style) 
			throws NullPointerException {
		this(device.getSystemColor(uidColorOut), device.getSystemColor(uidColorIn), false, gap, style);
	}

	@Override
	public void dispose() {
		// Colors are disposed only when this border owns them. The fields are nulled so a second
		// call does nothing and paintBorder stops drawing.
		if (dispose) {
			if (clrOut != null) {
				clrOut.dispose();
				clrOut = null;
			}
			if (clrIn != null) {
				clrIn.dispose();
				clrIn = null;
			}
		}
	}
	
	@Override
	public final Insets getInsets() {
		// Two pixels cover the outer and inner line, and gaps add to that; a gap of 3 gives
		// Insets(5, 5, 5, 5).
		if (gapInsets == null)
			return new Insets(2, 2, 2, 2);
		return new Insets(2 + gapInsets.top, 2 + gapInsets.left, 2 + gapInsets.bottom, 2 + gapInsets.right);
	}

	@Override
	public void paintBorder(Control component, GC gc, int x, int y, int width, int height) {
		// After owned colors are disposed the fields are null, so painting is skipped.
		if (clrOut == null || clrIn == null) return;
		
		// The original foreground is restored at the end, leaving the caller's GC unchanged.
		Color clrFgOld = gc.getForeground();
		if ((style & STYLE_ETCHED) != 0) {
			gc.setForeground(clrOut);
			// The outer rounded line stops 2 pixels short and the inner one starts 1 pixel in.
			// With width 20 the outer spans x..x+18 and the inner spans x+1..x+17.
			gc.drawRoundRectangle(x, y, width - 2, height - 2, Const.ARC_M.x, Const.ARC_M.y);
			gc.setForeground(clrIn);
			gc.drawRoundRectangle(x + 1, y + 1, width-4, height-4, Const.ARC_M.x, Const.ARC_M.y);
		} else {
			gc.setForeground(clrOut);
			// A width of width - 1 makes the line cover exactly width pixels, x..x+width-1.
			gc.drawRectangle(x, y, width - 1, height - 1);
			// The inner line is drawn only when both sides exceed 1 pixel; otherwise only the
			// outer line shows.
			if (width > 1 && height > 1) {
				gc.setForeground(clrIn);
				gc.drawRectangle(x + 1, y + 1, width - 3, height - 3);
			}
		}
		gc.setForeground(clrFgOld);
	}
}
