package com.norvabex.ui.swt;

import org.eclipse.swt.events.FocusListener;

/**
 * Notifies focus events.
 * 
 */
public interface IFocusNotifier {
	/**
	 * Adds listener for SWT focus events.
	 * 
	 * @param listener
	 */
	void addFocusListener(FocusListener listener);
	
	/**
	 * Removes listener for SWT focus events.
	 * 
	 * @param listener
	 */
	void removeFocusListener(FocusListener listener);
}
