/*
 * Static cache that maps RGB values to SWT Colors, so each distinct RGB gets one Color. Colors are
 * created on demand for the current thread's Display. dispose releases every cached Color and
 * empties the map, after which color creates fresh instances.
 */
package com.norvabex.ui.swt;

import com.norvabex.util.logging.Logger;
import com.norvabex.util.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ColorCache {
	private static final Logger LOG = LoggerFactory.getLogger(ColorCache.class);
	
	public static final RGB DARK_BG = new RGB(50, 50, 50);
	public static final RGB DARK_FG = new RGB(190, 190, 190);
	public static final RGB CENTER = new RGB(60, 60, 60);
	
	// Caches RGB -> Color
    private static Map<RGB, Color> rgb2Clr = new HashMap<RGB, Color>(10);
    
    /**
     * Uses Display.getCurrent(), which is null off a UI thread, so calls belong on the UI thread.
     */
    public static Color color(RGB rgb) {
    	Color color = rgb2Clr.get(rgb);
    	if (color == null) {
    		color = new Color(Display.getCurrent(), rgb);
    		rgb2Clr.put(rgb, color);
    	}
    	if (LOG.isDebugEnabled())
    		LOG.debug("Get RGB color: " + color);

        return color;
    }
    
    public static void dispose() {
    	Iterator<Color> e = rgb2Clr.values().iterator();
    	while (e.hasNext()) {
    		e.next().dispose();
    	}
    	// Clearing after disposal keeps later color calls from returning disposed instances.
    	ColorCache.rgb2Clr.clear();
    }
    
    private ColorCache() {}
}
