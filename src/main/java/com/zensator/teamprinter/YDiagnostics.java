package com.zensator.teamprinter;

/**
 * Holds a global flag that turns diagnostics on or off.
 */
public final class YDiagnostics {

    public static final YDiagnostics instance = new YDiagnostics();

    /**
     * Static, so every instance reads the same flag; false until set.
     */
    public static boolean _enabled = false;

    public final boolean getEnabled() {
        return _enabled;
    }
}
