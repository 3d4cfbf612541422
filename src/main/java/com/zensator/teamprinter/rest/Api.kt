/*
 * Holds the log levels that callers pick when ApiFactory builds a service.
 */
package com.zensator.teamprinter.rest

object Api {
    /**
     * How much of each call the HTTP log shows: BASIC (request and status lines) for page uploads,
     * BODY elsewhere.
     */
    enum class LogLevel { BASIC, BODY }
}
