/*
 * Holds localized file-dialog strings, filled by NLS from a bundle named after this class.
 */
package com.norvabex.ui.internal;

import org.eclipse.osgi.util.NLS;

public final class Msg extends NLS {
    private static final String BUNDLE_NAME = Msg.class.getName();
    public static String FileDialog_open;
    public static String FileDialog_saveAs;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Msg.class);
    }

    private Msg() {
    }
}
