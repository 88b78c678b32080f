package com.norvabex.ui.swt;

import org.eclipse.swt.widgets.ScrollBar;

/**
 * Parent classes of widgets that may be embedded into
 * a vertical common scroller.
 * 
 */
public interface IVerticalScrollBarOwner {
	/**
	 * Exposes both the common scroll bar and the widget's own vertical one.
	 */
	boolean isCommonScrollBarVisible();
	ScrollBar commonScrollBar();
	ScrollBar verticalScrollBar();
}
