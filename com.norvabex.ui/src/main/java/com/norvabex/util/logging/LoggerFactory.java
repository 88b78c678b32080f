package com.norvabex.util.logging;

/**
 * Creates {@link Logger}s named after their class.
 */
public final class LoggerFactory {

    public static Logger getLogger(Class<?> clazz) {
        // Wraps the java.util.logging logger named after the class, shared per name.
        return new Logger(java.util.logging.Logger.getLogger(clazz.getName()));
    }

    private LoggerFactory() {
    }
}
