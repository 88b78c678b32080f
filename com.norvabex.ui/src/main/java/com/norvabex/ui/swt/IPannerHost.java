/*
 * Operations a panner host supplies: an emptiness check, painting into a GC, moving, docking, and
 * showing with optional animation.
 */
package com.norvabex.ui.swt;

import org.eclipse.swt.graphics.GC;

/**
 * Hosts a panner.
 *
 */
public interface IPannerHost {
	boolean isEmpty();
	void paint(GC gc);
	void movePanner(int inX, int inY);
	void setDockPanner(boolean docked);
	void showPanner(boolean visible, boolean animate);
}
