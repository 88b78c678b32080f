/*
 * Static helpers that test SWT key codes and modifier state masks on events, turn a modifier plus
 * key into JFace accelerator text, and keep a modifier value on a widget under the MODIFIER_KEY
 * data key. setModifier stores the value, and getModifier or the widget overload of hasMask reads
 * it back, optionally clearing it so that it is read only once.
 */
package com.norvabex.ui.swt;

import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;

/**
 * This class contains various accessor methods to determine the state of keys
 */
public class KeyUtil
{
	public static final String MODIFIER_KEY = "MODIFIER_KEY";
	
	

	
	public static String acceleratorText (int modifierKeys, int naturalKey)
	{
		return acceleratorText(modifierKeys, naturalKey, false);
	}
	
	public static String acceleratorText (int modifierKeys, int naturalKey, boolean inBrackets)
	{
		String accelText = "";
		KeyStroke stroke = KeyStroke.getInstance(modifierKeys, naturalKey);
	    KeySequence sequence = KeySequence.getInstance(stroke);
	    String strSequence = sequence.format();
	    
	    // An empty sequence is returned as is rather than passed to the
	    // Toolbar_Tooltip_Accelerator pattern; the first format argument is accelText, which is
	    // still empty at this point.
	    if (inBrackets && ! strSequence.isEmpty()) {
	    	accelText = JFaceResources.format("Toolbar_Tooltip_Accelerator", new Object[] {accelText, strSequence} );
	    } else {
	    	accelText = strSequence;
	    }
	    
	    return accelText;
	}
	
	public static int getModifier (Widget widget, boolean clear)
	{
		Object data = widget.getData(MODIFIER_KEY);
		// Anything other than an Integer, including a missing entry, yields 0, and clear is then
		// ignored.
		if (data instanceof Integer) {
			int modifier = ((Integer)data).intValue();
			if (clear) {
				widget.setData(MODIFIER_KEY, null);
			}
			return modifier;
		}
		
		return 0;
	}
	
	public static boolean hasKey (Event e, int keyCode)
	{
		if (e.keyCode == keyCode) {
			return true;
		}
		
		return false;
	}
	
	public static boolean hasKey (Event e, int keyCode, int mask)
	{
		if (hasMask(e, mask) && e.keyCode == keyCode) {
			return true;
		}
		
		return false;
	}
	
	public static boolean hasKey (KeyEvent e, int keyCode)
	{
		if (e.keyCode == keyCode) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Every bit of mask must be set in stateMask, and extra bits are allowed, so a stateMask of
	 * SWT.CTRL|SWT.SHIFT passes for a mask of SWT.CTRL. A zero mask is rejected because it would
	 * match every event.
	 */
	public static boolean hasMask (Event e, int mask)
	{
		if (mask == 0) {
			throw new IllegalArgumentException ("'mask' cannot be 0");
		}
		
		if ((e.stateMask & mask) == mask) {
			return true;
		}

		return false;
	}
	
	/**
	 * Unlike the event overloads this accepts a zero mask, which always returns true.
	 */
	public static boolean hasMask (int maskToCheckAgainst, int mask)
	{
		if ((maskToCheckAgainst & mask) == mask) {
			return true;
		}

		return false;
	}
	
	public static boolean hasMask (KeyEvent event, int mask)
	{
		if (mask == 0) {
			throw new IllegalArgumentException ("'mask' cannot be 0");
		}
		
		if ((event.stateMask & mask) == mask) {
			return true;
		}

		return false;
	}
	
	/**
	 * With no stored modifier getModifier gives 0, so any nonzero mask yields false.
	 */
	public static boolean hasMask (Widget widget, int mask, boolean clear)
	{
		return hasMask(getModifier(widget, clear), mask);
	}
	
	public static void setModifier (Widget widget, int modifier)
	{
		widget.setData(MODIFIER_KEY, modifier);
	}
}
