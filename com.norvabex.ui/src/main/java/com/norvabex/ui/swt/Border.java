/*
 * Abstract base for borders painted onto SWT controls: subclasses report the space they take
 * through getInsets and draw in paintBorder. The two final overloads unpack an AWT or SWT
 * rectangle into that same call.
 */
package com.norvabex.ui.swt;

import java.awt.Insets;
import java.awt.Rectangle;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;

/**
 * Draws a border in a SWT composite.
 *
 */
public abstract class Border {
	/**
	 * Does nothing by default; subclasses that own graphics resources release them here.
	 */
	public void dispose() {}
	
	public abstract Insets getInsets();
	public abstract void paintBorder(Control component, GC gc, int x, int y, int width, int height);
	
	public final void paintBorder(Control component, GC gc, Rectangle rect) {
		paintBorder(component, gc, rect.x, rect.y, rect.width, rect.height);
	}
	
	public final void paintBorder(Control component, GC gc, org.eclipse.swt.graphics.Rectangle rect) {
		paintBorder(component, gc, rect.x, rect.y, rect.width, rect.height);
	}
}
