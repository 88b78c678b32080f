/*
 * A small transparent canvas that paints content supplied by an IPannerHost, draws a close box,
 * and shades everything outside a fixed projection rectangle. A left-button drag that starts
 * outside that rectangle moves the panner within its parent; one that starts inside drags a
 * yellow-outlined copy of the rectangle when canPan is set. A move near the lower right corner
 * tells the host to dock the panner, and releasing over the close box asks the host to hide it.
 * closer is created only in setSize, so setSize must run before mouse or close-box painting
 * reaches it.
 */
package com.norvabex.ui.swt;

import com.norvabex.util.Const;
import com.norvabex.util.logging.Logger;
import com.norvabex.util.logging.LoggerFactory;

import java.awt.Insets;

import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class Panner extends Canvas {
	/**
	 * Tracks two exclusive drag modes: panning, where ptOffset keeps the grab point relative to
	 * the projection's top-left corner, and moving, where ptOldLoc holds the last pointer position
	 * in display coordinates.
	 */
	private class MouseHandler implements MouseListener, MouseMoveListener, MouseTrackListener {
		private final Point ptOffset = new Point(0, 0);
		private Point ptOldLoc = null;

		public void mouseDoubleClick(MouseEvent event) {
		}

		public void mouseDown(MouseEvent event) {
			// rcProject is reset from the fixed projection on each press, so a pan drag affects
			// only what is drawn during that drag.
			rcProject = projectionBounds();
			if (event.button == 1) {
				if (rcProject.contains(event.x, event.y)) {
					if (canPan) {
						panning = true;
						ptOffset.x = event.x - rcProject.x;
						ptOffset.y = event.y - rcProject.y;
					}
				} else {
					// Display coordinates are used because the panner itself moves during the
					// drag, so widget-relative points would shift after each move.
					ptOldLoc = toDisplay(event.x, event.y);
					if (LOG.isDebugEnabled()) {
						LOG.debug("Start move panner: " + ptOldLoc);
					}
				}
			}
		}

		public void mouseEnter(MouseEvent e) {
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
			closer.setState(CloseRenderer.State.NORMAL);
			redrawClose();
		}

		public void mouseExit(MouseEvent e) {
			closer.setState(CloseRenderer.State.NONE);
			redrawClose();
		}

		public void mouseHover(MouseEvent e) {
		}

		public void mouseMove(MouseEvent event) {
			if (panning) {
				// Keeps the grab point under the pointer: pressing at (12,10) on a projection at
				// (5,5) gives an offset of (7,5), and moving to (40,30) puts the projection at
				// (33,25).
				rcProject.x = event.x - ptOffset.x;
				rcProject.y = event.y - ptOffset.y;
				redraw();
			} else if (ptOldLoc != null) {
				Point ptLocation = toDisplay(event.x, event.y);
				int dx = ptLocation.x - ptOldLoc.x;
				int dy = ptLocation.y - ptOldLoc.y;
				// ptOldLoc advances even when move clamps the panner at an edge, so pulling back
				// away from the edge moves it again at once.
				if (dx != 0 || dy != 0) {
					ptOldLoc.x = ptLocation.x;
					ptOldLoc.y = ptLocation.y;
					move(dx, dy);
				}
			} else {
				// Outside any drag, the close box switches between HOT and NORMAL, and it is
				// redrawn only when that state changes.
				boolean hotState = closer.isInside(new Point(event.x, event.y));
				CloseRenderer.State newState = hotState ? CloseRenderer.State.HOT : CloseRenderer.State.NORMAL;
				if (newState != closer.getState()) {
					closer.setState(newState);
					redrawClose();
				}
			}
		}

		public void mouseUp(MouseEvent event) {
			panning = false;
			ptOldLoc = null;
			// Releasing over the close box hides the panner, whether or not a drag was in
			// progress.
			if (closer.isInside(new Point(event.x, event.y))) {
				host.showPanner(false, true);
			}
		}

		private void redrawClose() {
			Rectangle rcClose = closer.bounds();
			// Repaints only the close box rectangle; false leaves child controls out of the
			// redraw.
			redraw(rcClose.x, rcClose.y, rcClose.width, rcClose.height, false);
		}
	}

	private static final Logger LOG = LoggerFactory.getLogger(Panner.class);

	private Border border;
	private boolean canPan = false;
	private CloseRenderer closer;
	/**
	 * Slack in pixels around the default lower-right spot within which a move counts as docked.
	 */
	final int DOCK_DISTANCE = 5;
	private IPannerHost host;
	private final MouseHandler onMouse;
	private Border outlineMove;
	private Border outlineStill;
	private boolean panning = false;
	/**
	 * Fixed projection rectangle in panner coordinates; projectionBounds hands out copies so
	 * callers cannot alter it.
	 */
	private final Rectangle RC_PROJECT = new Rectangle(5, 5, 30, 30);
	/**
	 * Working copy that is moved while panning and outlined in paint.
	 */
	private Rectangle rcProject = new Rectangle(0, 0, 0, 0);

	public Panner(Composite parent, int style, IPannerHost host) {
		// The added style bits stop SWT from clearing the background or repainting on resize,
		// leaving the surface to the paint listener.
		super(parent, style | SWT.TRANSPARENT | SWT.NO_BACKGROUND | SWT.NO_REDRAW_RESIZE);

		this.host = host;

		outlineStill = new BorderDoubleLine(getDisplay(), SWT.COLOR_BLACK, SWT.COLOR_WHITE, 0, 0);
		outlineMove = new BorderDoubleLine(getDisplay(), SWT.COLOR_BLACK, SWT.COLOR_YELLOW, 0, 0);

		onMouse = new MouseHandler();
		addMouseListener(onMouse);
		addMouseMoveListener(onMouse);
		addMouseTrackListener(onMouse);

		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent event) {
				paint(event.gc);
			}
		});

		// dispose() is not called on a child whose parent is disposed; the Dispose event is
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				if (outlineStill != null) {
					outlineStill.dispose();
					outlineStill = null;
				}
				if (outlineMove != null) {
					outlineMove.dispose();
					outlineMove = null;
				}
				// setBorder(null) also disposes any border that is installed.
				setBorder(null);
			}
		});
		
		createToolTip();
	}
	
	private void createToolTip()
	{
		ToolTip toolTip = new DefaultToolTip(this) {
			protected String getText(Event event) {
				return "Execute Script";
			}
		};
		// The fixed text appears without delay, offset from the pointer by (8,16).
		toolTip.setPopupDelay(0);
		toolTip.setShift(new Point(8, 16));
	}

	public final Border getBorder() {
		return border;
	}

	@Override
	public Rectangle getClientArea() {
		// Shrinks the SWT client area by the border insets and clamps width and height at zero; a
		// 100x60 area with 2-pixel insets on every side gives (2,2,96,56).
		Rectangle rcClient = super.getClientArea();
		if (border != null) {
			Insets insets = border.getInsets();
			rcClient.x += insets.left;
			rcClient.y += insets.top;
			rcClient.width -= insets.left + insets.right;
			rcClient.height -= insets.top + insets.bottom;
			if (rcClient.width < 0) {
				rcClient.width = 0;
			}
			if (rcClient.height < 0) {
				rcClient.height = 0;
			}
		}
		return rcClient;
	}

	/**
	 * The area before border insets, used so that shading covers the whole surface.
	 */
	protected Rectangle getOutermostClientArea() {
		return super.getClientArea();
	}

	protected Rectangle imageBounds() {
		return projectionBounds();
	}

	public void move(int dx, int dy) {
		// Clamps the new position so the panner stays fully inside the parent's client area. With
		// a 400x300 parent at the origin and a 100x80 panner at (290,200), move(20,30) gives
		// (300,220). Nothing happens when the parent area is empty.
		Rectangle rcMain = getParent().getClientArea();
		if (rcMain.isEmpty()) {
			return;
		}
		Rectangle rcPanner = getBounds();
		final int x = Math.max(rcMain.x, Math.min(rcPanner.x + dx, rcMain.x + rcMain.width - rcPanner.width));
		final int y = Math.max(rcMain.y, Math.min(rcPanner.y + dy, rcMain.y + rcMain.height - rcPanner.height));
		
		// An unchanged position means clamping absorbed the whole delta.
		if (x == rcPanner.x && y == rcPanner.y) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Cannot move panner to : " + x + "x" + y + " canvas=" + rcMain + ", panner=" + rcPanner);
			}
		} else {
			setLocation(x, y);
			Point ptSize = getSize();
			// The default spot is the bottom-right corner raised by 15 pixels: with the sizes
			// above it is (300,205), so any position with x over 295 and y over 200, such as
			// (300,220), docks.
			Point ptDefault = new Point(rcMain.width - ptSize.x, rcMain.height - ptSize.y - 15);

			final boolean dockPanner = x > ptDefault.x - DOCK_DISTANCE && y > ptDefault.y - DOCK_DISTANCE;
			host.setDockPanner(dockPanner);
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("Move panner to : " + x + "x" + y + " canvas=" + rcMain + ", panner=" + rcPanner);
			}
		}
	}

	/**
	 * Draws nothing while the host is empty; otherwise it draws the host content, the optional
	 * close box, the pan outline during a drag, then a translucent dark grey over everything
	 * outside imageBounds. Throwables are logged instead of escaping the paint callback.
	 */
	protected void paint(GC gc) {
		try {
			if (host.isEmpty()) {
				return;
			}
	
			host.paint(gc);
	        
	        if ((getStyle() & SWT.CLOSE) != 0) {
	        	closer.drawClose(gc, getDisplay());
	        }
	        
			if (panning && !rcProject.isEmpty()) {
				outlineMove.paintBorder(this, gc, rcProject);
			}
	
			Rectangle rcProjStill = projectionBounds();
			if (rcProjStill.isEmpty()) {
				return;
			}
	
			// Without alpha support the area outside the image is left unshaded.
			if (SwtUtil.canAlpha(gc)) {
				int oldAlpha = gc.getAlpha();
				Color oldBg = gc.getBackground();
	
				Rectangle rcImage = imageBounds();
				Region rgnOuter = new Region(getDisplay());
				try {
					Rectangle rcOuterClient = getOutermostClientArea();
					rgnOuter.add(rcOuterClient);
					// The clip is the full outer client area with the image rectangle cut out, so
					// only the surrounding area is shaded.
					rgnOuter.subtract(rcImage.x, rcImage.y, rcImage.width, rcImage.height);
	
					gc.setAlpha(150);
					
					// Shade everything outside the image area
					gc.setClipping(rgnOuter);
					gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
					gc.fillRoundRectangle(rcOuterClient.x, rcOuterClient.y, rcOuterClient.width, rcOuterClient.height,
							Const.ARC_M.x, Const.ARC_M.y);
					
				} finally {
					// The region is disposed in finally because it holds a native resource.
					rgnOuter.dispose();
				}
	
				// Clipping, background and alpha are restored so later drawing on this GC is
				// unaffected.
				gc.setClipping((Region)null);
				gc.setBackground(oldBg);
				gc.setAlpha(oldAlpha);
			}
		} catch (Throwable ex) {
			LOG.error("Error painting panner " +  this, ex);
		}
	}

	public Rectangle projectionBounds() {
		return new Rectangle(RC_PROJECT.x, RC_PROJECT.y, RC_PROJECT.width, RC_PROJECT.height);
	}

	public final void setBorder(Border border) {
		// The previous border is disposed on replacement, so the panner takes ownership of any
		// border passed in.
		if (this.border != null) {
			this.border.dispose();
		}
		this.border = border;
	}
	
	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		// The close box is rebuilt at the top right edge, 6 pixels down, on each resize.
		this.closer = new CloseRenderer(new Rectangle(width - CloseRenderer.SIZE, 6, CloseRenderer.SIZE, CloseRenderer.SIZE));
	}
}
