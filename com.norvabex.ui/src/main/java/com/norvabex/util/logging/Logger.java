package com.norvabex.util.logging;

import java.util.logging.Level;

/**
 * A logger that hands on to {@link java.util.logging}; debug is {@link Level#FINE}.
 */
public final class Logger {
    private final java.util.logging.Logger log;

    /**
     * Package-private, so loggers come only from LoggerFactory.
     */
    Logger(java.util.logging.Logger log) {
        this.log = log;
    }

    /**
     * True when FINE would be logged; check before building debug text.
     */
    public boolean isDebugEnabled() {
        return log.isLoggable(Level.FINE);
    }

    public void debug(String message) {
        log.fine(message);
    }

    public void warn(String message) {
        log.warning(message);
    }

    public void error(String message, Throwable ex) {
        log.log(Level.SEVERE, message, ex);
    }
}
