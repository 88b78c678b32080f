/*
 * An ImageCanvas that acts as a push button by swapping its displayed image on mouse events. One
 * listener routes each mouse event to a handler that picks the default, hover, down or disabled
 * image; hover falls back to the default image when none is set. A release inside the client area
 * calls handleSelection, which subclasses override. While disabled, every mouse event only shows
 * the disabled image. The image setters do not refresh the display; the next mouse event or
 * setEnabled call does.
 */
package com.norvabex.ui.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Button with images for normal, disabled, "down" and hover states.
 */
public class ImageButton extends ImageCanvas {
	private boolean enabled = true;
	private Image imgDefault, imgDown, imgDisabled, imgHover;
	/**
	 * True between a press and its release; decides whether a move inside shows the down or the
	 * hover image.
	 */
	private boolean mouseDown;

	public ImageButton(Composite parent, int style) {
		super(parent, style);
		// Centers the button in a GridLayout cell without grabbing extra space.
		setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		
		// onMouse is already assigned here, because field initializers run right after super
		// returns, wherever the field appears in the class.
		addListener(SWT.MouseDown, onMouse);
		addListener(SWT.MouseEnter, onMouse);
		addListener(SWT.MouseExit, onMouse);
		addListener(SWT.MouseMove, onMouse);
		addListener(SWT.MouseUp, onMouse);
	}
	
	public Image getDefaultImage() {
		return imgDefault;
	}
	
	public Image getDisabledImage() {
		return imgDisabled;
	}
	
	public Image getDownImage() {
		return imgDown;
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	
	public Image getHoverImage() {
		// Falls back to the default image, so a button with no hover image shows no change on
		// hover.
		return imgHover != null ? imgHover : getDefaultImage();
	}

	protected void handleSelection() {}
	
	Listener onMouse = new Listener() {		
		@Override
		public void handleEvent(Event event) {
			// While disabled, every mouse event shows the disabled image and nothing else runs.
			if (!enabled) {
				setImage(getDisabledImage());
				return;
			}
			
			switch (event.type) {
			case SWT.MouseDown: {
				handleMouseDown(event);
				break;
			}
			case SWT.MouseEnter: {				
				handleMouseEnter(event);
				break;
			}
			case SWT.MouseExit: {
				handleMouseExit(event);
				break;
			}
			case SWT.MouseMove: {
				handleMouseMove(event);
				break;
			}
			case SWT.MouseUp: {
				handleMouseUp(event);
				break;
			}
			}
		}
		
		protected void handleMouseDown(Event event) {
			mouseDown = true;
			setImage(getDownImage());
		}
		
		private void handleMouseEnter(Event event) {
			setImage(getHoverImage());
		}
		
		private void handleMouseExit(Event event) {
			setImage(getDefaultImage());
		}
		
		private void handleMouseMove(Event event) {
			// Example: dragging out while pressed shows the default image, and moving back in
			// shows the down image again because mouseDown is still true.
			if (getClientArea().contains(event.x, event.y))
				setImage(mouseDown ? getDownImage() : getHoverImage());
			else setImage(getDefaultImage());
		}
		
		private void handleMouseUp(Event event) {
			mouseDown = false;
			// Selection fires only for a release inside; the hover image follows because the
			// pointer is still over the button.
			if (getClientArea().contains(event.x, event.y)) {
				ImageButton.this.handleSelection();
				setImage(getHoverImage());
			} else setImage(getDefaultImage());
		}			
	};
	
	public void setDefaultImage(Image defaultImage) {
		this.imgDefault = defaultImage;
	}
	
	public void setDisabledImage(Image disabledImage) {
		this.imgDisabled = disabledImage;
	}
	
	/**
	 * The image to show while the mouse button
	 * is down.
	 * 
	 * @param downImage
	 */
	public void setDownImage(Image downImage) {
		this.imgDown = downImage;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Refreshes at once; if no image is set for the new state, ImageCanvas paints nothing.
		setImage(enabled ? getDefaultImage() : getDisabledImage());
	}

	public void setHoverImage(Image hoverImage) {
		this.imgHover = hoverImage;
	}
}
