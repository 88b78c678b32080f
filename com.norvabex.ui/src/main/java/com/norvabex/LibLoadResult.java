package com.norvabex;

/**
 * The outcome of loading a native library.
 */
public enum LibLoadResult {
    UNDEFINED,
    SUCCESS,
    /**
     * Never returned by LibraryLoader; UI uses it to mean no load attempt yet.
     */
    FAILURE
}
