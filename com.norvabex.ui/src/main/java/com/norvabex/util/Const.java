package com.norvabex.util;

import org.eclipse.swt.graphics.Point;

/**
 * Shared constants.
 */
public final class Const {
    /** The medium corner arc: arc width and height of rounded rectangles. */
    public static final Point ARC_M = new Point(8, 8);

    /**
     * Holds only constants, so it is never instantiated.
     */
    private Const() {
    }
}
