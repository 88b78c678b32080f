/*
 * A double-buffered canvas that paints one image stretched over its client area and shifted by an
 * optional offset. It reports the image's size plus trim as its preferred size. setImage stores
 * the image, then has the parent lay out again and repaints, so a new image size can resize the
 * control.
 */
package com.norvabex.ui.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Displays an image, like {@code Label}.
 */
public class ImageCanvas extends Canvas {
	private Image image;
	private Point ptOffset = new Point(0, 0);

	public ImageCanvas(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		
		addListener(SWT.Paint, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				// Nothing is painted for a disposed canvas, a missing image or a disposed image.
				if (isDisposed() || image == null || image.isDisposed())
					return;
				
				Rectangle ib = image.getBounds();
				Rectangle rcClient = ImageCanvas.this.getClientArea();
				// A zero-sized image or client area is skipped before any drawing.
				if (!(ib.width > 0 && ib.height > 0 && rcClient.width > 0 && rcClient.height > 0))
					return;
				
				// Example: a 40x20 client area at (0,0) with offset (2,3) draws the whole image
				// scaled to 40x20, starting at (2,3).
				int destX = rcClient.x + ptOffset.x;
				int destY = rcClient.y + ptOffset.y;
				int destW = rcClient.width;
				int destH = rcClient.height;
				int sx = ib.x;
				int sy = ib.y;
				int sw = ib.width;
				int sh = ib.height;
				
				try {
					event.gc.drawImage(image, sx, sy, sw, sh, destX, destY, destW, destH);
				} catch (IllegalArgumentException e) {
					event.gc.drawImage(image, destX, destY);
				}
			}
		});
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		int width = 0, height = 0;
		if (image != null && !image.isDisposed()) {
			Rectangle rcImage = image.getBounds();
			width = rcImage.width;
			height = rcImage.height;
		}
		// The hints are ignored: the size is always the image size plus whatever computeTrim adds
		// for the style.
		Rectangle rcTrim = computeTrim(0, 0, width, height);
		return new Point(rcTrim.width, rcTrim.height);
	}

	public Image getImage() {
		return image;
	}
	
	public void setImage(Image image) {
		// Identity compare: setting the same instance again triggers no layout or redraw.
		if (this.image != image) {
			this.image = image;
			if (!isDisposed()) {
				getParent().layout();
				redraw();
			}
		}
	}
	
	public void setOffset(Point offset) {
		// Stored as given and no redraw is requested, so the new offset shows at the next paint.
		ptOffset = offset;
	}
}
