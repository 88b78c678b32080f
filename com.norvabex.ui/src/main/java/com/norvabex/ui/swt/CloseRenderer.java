/*
 * Draws a small cross glyph inside a fixed rectangle and keeps a state that callers set; the same
 * rectangle also serves hit testing through isInside. drawClose paints nothing in NONE and a plain
 * dark gray cross in NORMAL. Other states add a rounded outline and, when the GC supports alpha, a
 * translucent gray fill under a white cross. Every GC attribute it changes is saved first and
 * restored in a finally block.
 */
package com.norvabex.ui.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Renderer for a close button.
 * 
 */
public class CloseRenderer {	
	/**
	 * NONE is the initial state and suppresses drawing entirely.
	 */
	public enum State { HIT, HOT, NONE, NORMAL }
	
	static final int BORDER = 16;
	static final RGB CLOSE_FILL = new RGB(0xFC, 0xA0, 0xA0);
	private static Color clrFill;
	
	/**
	 * Creates the Color lazily on the first call and returns that same instance afterwards,
	 * whatever display later calls pass.
	 */
	static Color getFillColor(Display display) {
		if (clrFill == null)
			clrFill = new Color(display, CLOSE_FILL);
		return clrFill;
	}
	
	static final int FILL = 25;
	public static final int MARGIN = 2;
	public static final int SIZE = 16;

	final int ALPHA = 200;
	final int ALPHA_HOT = 160;
	private final Rectangle rcBounds; // close button hit testing
	private State state = State.NONE;

	/**
	 * The rectangle is stored as given, so later changes the caller makes to it move both the
	 * drawing and the hit area.
	 */
	public CloseRenderer(Rectangle rcBounds) {
		this.rcBounds = rcBounds;
	}
	
	public Rectangle bounds() {
		return rcBounds;
	}

	public void drawClose(GC gc, Display display) {
		// An empty rectangle, one with zero or negative width or height, also means nothing is
		// drawn.
		if (state == State.NONE || rcBounds.isEmpty()) return;
		
		int x = rcBounds.x;
		int y = rcBounds.y;
		
		Color oldFg = gc.getForeground();
		Color oldBg = gc.getBackground();
		
		final int oldLineW = gc.getLineWidth();
		final int oldAlpha = gc.getAlpha();
		
		try {		
			Color clrWhite = display.getSystemColor(SWT.COLOR_WHITE);
			Color clrGray = display.getSystemColor(SWT.COLOR_DARK_GRAY);
			boolean canAlpha = SwtUtil.canAlpha(gc);
			if (state == State.NORMAL) {
				gc.setForeground(clrGray);
			} else {
				// When alpha is supported, the outline is drawn at alpha 200.
				if (canAlpha)
					gc.setAlpha(ALPHA);
				
				final int arc = 3;
				gc.setForeground(clrGray);
				gc.setLineWidth(1);
				// drawRoundRectangle covers width plus one pixel, so the outline spans 12x12
				// pixels from the glyph origin.
				gc.drawRoundRectangle(x, y, 11, 11, arc, arc);
				if (canAlpha) {				
					// HIT keeps alpha 200, so the pressed fill is more opaque than the HOT fill at
					// 160.
					if (state != State.HIT)
						gc.setAlpha(ALPHA_HOT);
					gc.setBackground(clrGray);
					
					// The fill sits one pixel inside the outline, 10x10 pixels, with an arc of 1.
					gc.fillRoundRectangle(x + 1, y + 1, 10, 10, arc-2, arc-2);
					// Alpha is restored before the cross, so the white cross is drawn opaque over
					// the fill.
					gc.setAlpha(oldAlpha);
					
					// The cross turns white only when a fill lies behind it; without alpha support
					// it stays gray beside the outline.
					gc.setForeground(clrWhite);
				}
			}
			
			gc.setLineWidth(2);
			final int offset = 3;
			final int length = 6;
			gc.drawLine(x + offset, y + offset, x + offset + length, y + offset + length);
			gc.drawLine(x + offset, y + offset + length, x + offset + length, y + offset);
			
		} finally {		
			// Restoring in finally means an exception during drawing does not leave the caller's
			// GC altered for later painting.
			gc.setForeground(oldFg);
			gc.setBackground(oldBg);
			gc.setLineWidth(oldLineW);
			gc.setAlpha(oldAlpha);
		}
	}

	public State getState() {
		return state;
	}

	public boolean isInside(Point pt) {
		return rcBounds.contains(pt);
	}

	public void setState(State state) {
		this.state = state;
	}
}
