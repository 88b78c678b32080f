/*
 * Probes once whether a GC accepts alpha changes and caches the answer in a static field shared by
 * every later call.
 */
package com.norvabex.ui.swt;

import com.norvabex.util.logging.Logger;
import com.norvabex.util.logging.LoggerFactory;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;

public class SwtUtil {
	private static final Logger LOG = LoggerFactory.getLogger(SwtUtil.class);
	private static Boolean canAlpha;

	public static boolean canAlpha(GC gc) {
		if (gc == null || gc.isDisposed()) {
			throw new IllegalArgumentException("gc");
		}

		if (canAlpha != null) {
			return canAlpha.booleanValue();
		}

		try {
			// Setting and then restoring alpha tests support without changing the GC; an
			// SWTException marks alpha as unsupported from then on.
			int oldAlpha = gc.getAlpha();
			gc.setAlpha(80);
			gc.setAlpha(oldAlpha);
			canAlpha = true;
		} catch (SWTException ex) {
			canAlpha = false;
			LOG.error("No alpha support: ", ex);
		}

		return canAlpha.booleanValue();
	}
}
