package com.norvabex;

import com.norvabex.util.logging.Logger;
import com.norvabex.util.logging.LoggerFactory;

/**
 * Loads native libraries.
 */
public final class LibraryLoader {
    /**
     * One shared logger; failures are only logged, never rethrown.
     */
    private static final Logger LOG = LoggerFactory.getLogger(LibraryLoader.class);

    /**
     * Loads the native library {@code name} with {@link System#loadLibrary(String)}.
     *
     * @return {@link LibLoadResult#SUCCESS}, or {@link LibLoadResult#FAILURE}
     *         when the library cannot be loaded
     */
    public static LibLoadResult loadLibrary(String name) {
        // A null name is not caught here and propagates from System.loadLibrary.
        try {
            System.loadLibrary(name);
            return LibLoadResult.SUCCESS;
        } catch (UnsatisfiedLinkError | SecurityException ex) {
            LOG.warn("Cannot load the native library " + name + ": " + ex.getMessage());
            return LibLoadResult.FAILURE;
        }
    }

    private LibraryLoader() {
        // helper class
    }
}
