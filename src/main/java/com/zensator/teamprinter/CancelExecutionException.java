/*
 * Stateless marker Throwable; being checked and not an Exception, catch (Exception) misses it.
 */
package com.zensator.teamprinter;

public final class CancelExecutionException extends Throwable {
}
