/*
 * A canvas that shows one close glyph and acts as a small button. The grid layout hint sizes it to
 * the renderer's size. Every mouse event goes to one listener, which updates the CloseRenderer's
 * state to NORMAL, HOT or HIT and repaints only the glyph's rectangle; the paint listener has the
 * renderer draw. A release inside the glyph calls handleSelection, which subclasses override to
 * act on the click.
 */
package com.norvabex.ui.swt;

import com.norvabex.ui.swt.CloseRenderer.State;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A small close button.
 * 
 */
public class CloseButton extends Canvas {
	CloseRenderer closer;
	Listener onMouse = new Listener() {
		// Set on any press and cleared on release, so moving back over the glyph with the button
		// held shows HIT rather than HOT.
		boolean mouseDown = false;
		
		@Override
		public void handleEvent(Event event) {
			switch (event.type) {
			case SWT.MouseEnter: {				
				closer.setState(State.NORMAL);
				redrawClose();
				break;
			}
			case SWT.MouseExit: {
				closer.setState(State.NORMAL);
				redrawClose();
				break;
			}
			case SWT.MouseMove: {
				boolean inside = closer.isInside(new Point(event.x, event.y));
				// Example: inside with the button held gives HIT, inside without it gives HOT, and
				// outside gives NORMAL whatever the button does.
				State newState = inside ? (mouseDown ? State.HIT : State.HOT) : State.NORMAL;
				// Repaints only when the state actually changes, not on every mouse move.
				if (newState != closer.getState()) {
					closer.setState(newState);
					redrawClose();
				}
				break;
			}
			case SWT.MouseDown: {
				mouseDown = true;
				if (closer.isInside(new Point(event.x, event.y))) {
					closer.setState(State.HIT);
					redrawClose();
				}
				break;
			}
			case SWT.MouseUp: {
				// Selection fires only when the release lands inside the glyph's bounds; mouseDown
				// is cleared either way.
				if (closer.isInside(new Point(event.x, event.y)))
					CloseButton.this.handleSelection();
				mouseDown = false;
				break;
			}
			}
		}
	};

	public CloseButton(Composite parent, int style) {
		super(parent, style);
		GridData gridData = new GridData(SWT.TOP, SWT.TOP, false, false);
		gridData.heightHint = CloseRenderer.SIZE;
		gridData.widthHint = CloseRenderer.SIZE;
		setLayoutData(gridData);
		closer = new CloseRenderer(
				new Rectangle(CloseRenderer.MARGIN, CloseRenderer.MARGIN, CloseRenderer.SIZE, CloseRenderer.SIZE));
		// The renderer starts in NONE, in which it draws nothing; setting NORMAL makes the glyph
		// visible from the first paint.
		closer.setState(CloseRenderer.State.NORMAL);
		
		addListener(SWT.MouseDown, onMouse);
		addListener(SWT.MouseEnter, onMouse);
		addListener(SWT.MouseExit, onMouse);
		addListener(SWT.MouseMove, onMouse);
		addListener(SWT.MouseUp, onMouse);
		addListener(SWT.Paint, e -> closer.drawClose(e.gc, getDisplay()));
	}

	protected void handleSelection() {}

	private void redrawClose() {
		Rectangle rcClose = closer.bounds();
		// Passing false leaves child controls alone; only the glyph area is invalidated.
		redraw(rcClose.x, rcClose.y, rcClose.width, rcClose.height, false);
	}
}
