package com.zensator.teamprinter;

public final class BuildConfig {
    /**
     * The REST server's base URL: the system property teamprinter.api.url, else the backend
     * stand-in on this machine. Read each time an API is created, so a test can point the app at a
     * server on a free port.
     */
    public static String apiUrl() {
        return System.getProperty("teamprinter.api.url", "http://localhost:8765/");
    }
}
